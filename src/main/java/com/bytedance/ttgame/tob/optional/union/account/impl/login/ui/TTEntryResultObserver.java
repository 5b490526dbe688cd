/*
 * Maps an AuthMessages.Response onto a BaseAuthActivity.AuthResult, reports the outcome, hands the
 * result to the caller activity and finishes the activity. There are three outcomes. Success needs
 * both isSuccess and a non-empty authCode. Cancel sends an AuthError to TTServiceImpl's result
 * callback and then clears it. Every other response shows a message to the user and is reported as
 * a failure.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.TTServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.optional.union.AuthError;
import jaldalix.optional.union.AuthMessages;
import jaldalix.optional.union.BaseAuthActivity;
import jaldalix.optional.union.LoginMetrics;

public class TTEntryResultObserver implements Observer<AuthMessages.Response> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TTEntryActivity activity;

    TTEntryResultObserver(TTEntryActivity entryActivity) {
        // The activity is wrapped for the plugin package before it is stored, and every later call
        // goes through this wrapped reference.
        this.activity = (TTEntryActivity) ZeusTransformUtils.wrapperContextForParams(entryActivity, TTEntryActivity.class, "jaldalix.plugin.union");
    }

    @Override // jaldalix.android.arch.lifecycle.Observer
    public void onChanged(AuthMessages.Response response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "df7e51b53e1971bf04d9fa479de8f2d6") != null) {
            return;
        }
        // Casts the value for the plugin and then hands it to onAuthResult.
        onAuthResult((AuthMessages.Response) ZeusTransformUtils.preCheckCast(response, AuthMessages.Response.class, "jaldalix.plugin.union"));
    }

    public void onAuthResult(AuthMessages.Response response) {
        // A null response does nothing, so the activity stays open.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "66de3c5a87d784161371851f37fce340") != null || response == null) {
            return;
        }
        BaseAuthActivity.AuthResult authResult = null;
        // A success that carries an empty authCode is not counted as success; unless isCancel is
        // true, it ends in the error branch below.
        if (response.isSuccess() && !TextUtils.isEmpty(response.authCode)) {
            authResult = BaseAuthActivity.AuthResult.success(response.authCode);
        } else if (response.isCancel()) {
            authResult = BaseAuthActivity.AuthResult.cancel();
            // The callback gets the error code as a string together with the raw message; it is
            // then cleared, so it hears about at most one cancellation.
            if (TTServiceImpl.getResultCallback() != null) {
                AuthError errorInfo = new AuthError();
                errorInfo.errorCode = String.valueOf(response.errorCode);
                errorInfo.errorMessage = response.errorMsg;
                TTServiceImpl.getResultCallback().onAuthFailure(errorInfo);
            }
            TTServiceImpl.setResultCallback(null);
            LoginMetrics.trackAuthFail(-100001, String.valueOf(response.errorCode), response.errorMsg, "toutiao", "authcode_cancel");
        } else {
            // The user sees errorMsg if it has text, and otherwise fixed text followed by the
            // code, so errorCode 10 gives a message ending in "10".
            if (!TextUtils.isEmpty(response.errorMsg)) {
                this.activity.showMessage(response.errorMsg);
            } else if (TextUtils.isEmpty(response.errorMsg)) {
                this.activity.showMessage("获取授权码失败,错误码: " + response.errorCode);
            }
            authResult = BaseAuthActivity.AuthResult.error(response.errorCode, response.errorMsg);
            LoginMetrics.trackAuthFail(-100001, String.valueOf(response.errorCode), response.errorMsg, "toutiao", "authcode_fail");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(BaseAuthActivity.responseSendAuthResultKey, authResult);
        bundle.putString(BaseAuthActivity.authTypeKey, this.activity.getAuthType());
        // The result goes back to the activity that started the authorization, brought to the front.
        if (TTEntryActivity.authActivityClass != null) {
            Intent intent = new Intent(this.activity, TTEntryActivity.authActivityClass).putExtras(bundle);
            this.activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // Reached for every non-null response, whatever the outcome.
        this.activity.finish();
    }
}
