// Stand-in for the Douyin open SDK's (sign-in) API factory. No sign-in service is rebuilt: the
// "Douyin app" is a consent dialog on the calling activity. Agreeing answers the request's entry
// activity with an auth code made from the request's state and, after its last ':', the player signed
// in to the app as this client key sees them (open ids are per app);
// cancelling answers it with a cancel (-2).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    static final String EXTRA_TYPE = "douyin_open.type";
    static final String EXTRA_ERROR_CODE = "douyin_open.error_code";
    static final String EXTRA_ERROR_MSG = "douyin_open.error_msg";
    static final String EXTRA_AUTH_CODE = "douyin_open.auth_code";
    static final String EXTRA_STATE = "douyin_open.state";

    /** The player signed in to the sign-in app on this device. */
    private static final String PLAYER = "player";
    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        if (openConfig == null || TextUtils.isEmpty(openConfig.clientKey)) {
            return false;
        }
        config = openConfig;
        return true;
    }

    /**
     * Null until init has succeeded.
     */
    public static DouYinOpenApi create(Activity activity) {
        return config == null || activity == null ? null : new Api(activity, config.clientKey);
    }

    private static final class Api implements DouYinOpenApi {
        private final Activity activity;
        private final String clientKey;

        Api(Activity activity, String clientKey) {
            this.activity = activity;
            this.clientKey = clientKey;
        }

        @Override
        public boolean isAppSupportAuthorization() {
            // The stub always answers true, while the SDK reports whether an installed Douyin app
            // can handle authorization.
            return true;
        }

        @Override
        public boolean authorize(final Authorization.Request request) {
            if (request == null || TextUtils.isEmpty(request.callerLocalEntry) || activity.isFinishing()) {
                return false;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("Douyin")
                    .setMessage("Authorize " + clientKey + " (" + request.scope + ")?")
                    .setPositiveButton("Authorize", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String code = "douyin-" + request.state + ":" + clientKey + "-" + PLAYER;
                            answer(request, 0, null, code);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            answer(request, -2, "cancelled", null);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            answer(request, -2, "cancelled", null);
                        }
                    })
                    .show();
            return true;
        }

        private void answer(Authorization.Request request, int errorCode, String errorMsg, String authCode) {
            Intent intent = new Intent();
            intent.setClassName(activity, request.callerLocalEntry);
            intent.putExtra(EXTRA_TYPE, Authorization.TYPE);
            intent.putExtra(EXTRA_ERROR_CODE, errorCode);
            intent.putExtra(EXTRA_ERROR_MSG, errorMsg);
            intent.putExtra(EXTRA_AUTH_CODE, authCode);
            intent.putExtra(EXTRA_STATE, request.state);
            activity.startActivity(intent);
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            if (handler == null) {
                return false;
            }
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != Authorization.TYPE) {
                handler.onErrorIntent(intent);
                return false;
            }
            Authorization.Response response = new Authorization.Response();
            response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
            response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
            response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
            response.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(response);
            return true;
        }
    }
}
