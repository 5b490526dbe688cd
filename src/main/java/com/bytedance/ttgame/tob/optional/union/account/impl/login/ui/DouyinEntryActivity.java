/*
 * Receives the authorization result that DouYinOpenApi hands back and passes it to one static
 * callback. onCreate creates the API and gives it the launching intent, and the API then calls
 * back into onResp or onErrorIntent on this activity. Each of those reports success, failure or
 * cancellation to mAwemeAuthCodeInterface, clears that field and finishes the activity. The
 * callback must be set before this activity starts, and once a result has been delivered the field
 * stays null until it is set again.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.activity.GeneratePluginActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LoginMetrics;

public class DouyinEntryActivity extends GeneratePluginActivity implements IApiEventHandler {
    /**
     * Passed to every PatchProxy.proxy call in this class; when that call returns a non-null
     * result, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches the literal errorCode -2 that onResp treats as a cancellation rather than a failure.
     */
    public static final int AUTH_CANCEL = -2;
    /**
     * Static, so all instances share it; onResp and onErrorIntent both set it to null after use.
     */
    public static AuthCodeCallback mAwemeAuthCodeInterface;

    /**
     * onAuthFailed gets isCancel true only from the errorCode -2 branch of onResp; onErrorIntent
     * always passes code -1 with isCancel false.
     */
    public interface AuthCodeCallback {
        void onAuthCode(String authCode);

        void onAuthFailed(String errorMsg, int errorCode, boolean isCancel);
    }

    /**
     * Returns the same package string that every ZeusTransformUtils call in this class passes.
     */
    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "b2195a98c8a24a423ff3e3d3d6f6bc7b") != null) {
            return;
        }
        super.onCreate(bundle);
        DouYinOpenApi api = DouYinOpenApiFactory.create(this);
        // If the factory returns null, the activity finishes without notifying or clearing
        // mAwemeAuthCodeInterface.
        if (api == null) {
            finish();
        } else {
            api.handleIntent(getIntent(), this);
        }
    }

    /**
     * Incoming requests are ignored; only responses and bad intents are acted on.
     */
    @Override // com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
    public void onReq(BaseReq baseReq) {
    }

    @Override // com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
    public void onErrorIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "10a6c3c08d2e5c44b04c3be9a217f083") != null) {
            return;
        }
        // Clearing the field after the call means a later result cannot reach a callback that has
        // already been answered.
        if (mAwemeAuthCodeInterface != null) {
            mAwemeAuthCodeInterface.onAuthFailed("授权失败，Intent出错", -1, false);
        }
        mAwemeAuthCodeInterface = null;
        finish();
    }

    @Override // com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, "6615473e99bdb3fef905390f26f35caf") != null) {
            return;
        }
        if (baseResp != null) {
            // Null responses, and responses of any type other than 2, skip every callback and go
            // straight to clearing the field and finishing.
            if (baseResp.getType() == 2) {
                String errorMsg = "";
                // Cast once here so that both failure branches can read errorMsg.
                Authorization.Response response = (Authorization.Response) ZeusTransformUtils.preCheckCast(baseResp, Authorization.Response.class, "jaldalix.plugin.union");
                if (baseResp.isSuccess()) {
                    String authCode = ((Authorization.Response) ZeusTransformUtils.preCheckCast(baseResp, Authorization.Response.class, "jaldalix.plugin.union")).authCode;
                    if (mAwemeAuthCodeInterface != null) {
                        mAwemeAuthCodeInterface.onAuthCode(authCode);
                    }
                } else if (baseResp.errorCode != -2) {
                    if (response.errorMsg != null) {
                        errorMsg = response.errorMsg;
                    }
                    LoginMetrics.trackAuthFail(-100001, String.valueOf(baseResp.errorCode), errorMsg, "douyin", "authcode_fail");
                    if (mAwemeAuthCodeInterface != null) {
                        mAwemeAuthCodeInterface.onAuthFailed(errorMsg, baseResp.errorCode, false);
                    }
                } else {
                    // A null or empty cancel message is replaced by fixed default text before it
                    // is reported.
                    String cancelMsg = !TextUtils.isEmpty(response.errorMsg) ? response.errorMsg : "授权取消";
                    LoginMetrics.trackAuthFail(-100001, String.valueOf(baseResp.errorCode), cancelMsg, "douyin", "authcode_cancel");
                    if (mAwemeAuthCodeInterface != null) {
                        mAwemeAuthCodeInterface.onAuthFailed(cancelMsg, baseResp.errorCode, true);
                    }
                }
            }
        }
        // Runs on every path, including null and ignored responses.
        mAwemeAuthCodeInterface = null;
        finish();
    }
}
