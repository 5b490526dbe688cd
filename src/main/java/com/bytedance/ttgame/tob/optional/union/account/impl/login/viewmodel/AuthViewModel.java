/*
 * Turns a Toutiao authorization result Intent into a one-shot LiveData event. loginByToutiao hands
 * the Intent to a handler from ToutiaoAuthFactory and passes this object as the callback. The
 * handler reports back through onAuthResponse, which casts the response and posts it to
 * resultEvent for observers of getResultLiveData. The request and raw-intent callbacks do nothing.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.app.Application;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.AndroidViewModel;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.AuthEventHandler;
import jaldalix.optional.union.AuthMessages;
import jaldalix.optional.union.BaseAuthRequest;
import jaldalix.optional.union.BaseAuthResponse;
import jaldalix.optional.union.ToutiaoAuthFactory;

/**
 * 授权的相关 viewModel
 */

public class AuthViewModel extends AndroidViewModel implements AuthEventHandler {
    private SingleLiveEvent<AuthMessages.AuthResponse> resultEvent = new SingleLiveEvent<>();

    public AuthViewModel(Application application) {
        // The application is wrapped for the plugin package before AndroidViewModel receives it.
        super((Application) ZeusTransformUtils.wrapperContextForParams(application, Application.class, "jaldalix.plugin.union"));
    }

    public LiveData<AuthMessages.AuthResponse> getResultLiveData() {
        return resultEvent;
    }

    public void loginByToutiao(Intent data, String name) {
        // Any other name is ignored, so no callback or event follows. Putting the constant first
        // also lets a null name pass without error.
        if ("Toutiao".equals(name)) {
            ToutiaoAuthFactory.create((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getApplication(), "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union")).handleIntent(data, this);
        }
    }

    /**
     * loginByToutiao 发出后的授权结果回调
     */
    @Override
    public void onAuthResponse(BaseAuthResponse response) {
        AuthMessages.AuthResponse resultResponse = (AuthMessages.AuthResponse) ZeusTransformUtils.preCheckCast(response, AuthMessages.AuthResponse.class, "jaldalix.plugin.union");
        // postValue lets this callback run on any thread; observers receive the value on a later
        // main-thread dispatch.
        resultEvent.postValue(resultResponse);
    }

    @Override
    public void onAuthRequest(BaseAuthRequest tokenResponse) {

    }
    
    @Override
    public void onIntent(Intent response) {

    }

    public static boolean enabled;
}
