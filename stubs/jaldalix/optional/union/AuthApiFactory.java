// Stand-in for the Toutiao open SDK's (sign-in) API factory, in the package the project names. No
// sign-in service is rebuilt: the "Toutiao app" (or its web page) is a consent dialog on the calling
// activity. Agreeing answers the request's entry activity with an auth code made from the
// request's state and, after its last ':', the player signed in to the app as this client key sees
// them (open ids are per app); cancelling answers it with a cancel (-2).
package jaldalix.optional.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

public class AuthApiFactory {
    static final String EXTRA_TYPE = "toutiao_open.type";
    static final String EXTRA_ERROR_CODE = "toutiao_open.error_code";
    static final String EXTRA_ERROR_MSG = "toutiao_open.error_msg";
    static final String EXTRA_AUTH_CODE = "toutiao_open.auth_code";
    static final String EXTRA_STATE = "toutiao_open.state";
    static final String TYPE_AUTH = "auth";

    /** The player signed in to the sign-in app on this device. */
    private static final String PLAYER = "player";
    private static AuthConfig config;

    public static boolean init(AuthConfig authConfig) {
        if (authConfig == null || TextUtils.isEmpty(authConfig.clientKey)) {
            return false;
        }
        config = authConfig;
        return true;
    }

    /**
     * Null until init has succeeded. Authorizing needs an activity; any context handles intents.
     */
    public static AuthApi create(Context context) {
        return config == null || context == null ? null : new Api(context, config.clientKey);
    }

    private static final class Api implements AuthApi {
        private final Context context;
        private final String clientKey;

        Api(Context context, String clientKey) {
            this.context = context;
            this.clientKey = clientKey;
        }

        @Override
        public boolean isAppAuthSupported() {
            return true;
        }

        @Override
        public boolean authorize(AuthMessages.Request request) {
            return ask(request, "Toutiao");
        }

        @Override
        public boolean authorizeInWeb(AuthMessages.Request request) {
            return ask(request, "Toutiao (web)");
        }

        private boolean ask(final AuthMessages.Request request, String title) {
            if (request == null || TextUtils.isEmpty(request.callerEntry) || !(context instanceof Activity)
                    || ((Activity) context).isFinishing()) {
                return false;
            }
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage("Authorize " + clientKey + " (" + request.scope + ")?")
                    .setPositiveButton("Authorize", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String code = "toutiao-" + request.state + ":" + clientKey + "-" + PLAYER;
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

        private void answer(AuthMessages.Request request, int errorCode, String errorMsg, String authCode) {
            Intent intent = new Intent();
            intent.setClassName(context, request.callerEntry);
            intent.putExtra(EXTRA_TYPE, TYPE_AUTH);
            intent.putExtra(EXTRA_ERROR_CODE, errorCode);
            intent.putExtra(EXTRA_ERROR_MSG, errorMsg);
            intent.putExtra(EXTRA_AUTH_CODE, authCode);
            intent.putExtra(EXTRA_STATE, request.state);
            context.startActivity(intent);
        }

        @Override
        public boolean handleIntent(Intent intent, AuthEventHandler handler) {
            if (handler == null) {
                return false;
            }
            if (intent == null || !TYPE_AUTH.equals(intent.getStringExtra(EXTRA_TYPE))) {
                handler.onErrorIntent(intent);
                return false;
            }
            AuthMessages.Response response = new AuthMessages.Response();
            response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
            response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
            response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
            response.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResponse(response);
            return true;
        }
    }
}
