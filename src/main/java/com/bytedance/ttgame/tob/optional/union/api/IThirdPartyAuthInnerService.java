/*
 * Third-party (Douyin) authorisation for the host: a quiet refresh of the authorisation, the
 * current auth data, and listeners told of auth state changes. ThirdPartyOAuthInnerService
 * implements it through LoginDelegate.
 */
package com.bytedance.ttgame.tob.optional.union.api;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

public interface IThirdPartyAuthInnerService extends IService {
    void loginForAuthUpdate(Context context, IAccountCallback<UserInfoResult> callback);

    ThirdPartyAuthResult getThirdPartyAuthResult();

    void registerThirdPartyAuthCallback(IThirdPartyAuthCallback thirdPartyAuthCallback);

    void unRegisterThirdPartyAuthCallback(IThirdPartyAuthCallback thirdPartyAuthCallback);
}
