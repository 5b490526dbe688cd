/*
 * Turns a Toutiao authorization result Intent into a one-shot LiveData event. loginByToutiao hands
 * the Intent to a handler from AuthApiFactory and passes this object as the callback. The
 * handler reports back through onResponse, which casts the response and posts it to
 * resultEvent for observers of getResultLiveData. The request and raw-intent callbacks do nothing.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.app.Application;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.AndroidViewModel;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.AuthApiFactory;
import jaldalix.optional.union.AuthBaseRequest;
import jaldalix.optional.union.AuthBaseResponse;
import jaldalix.optional.union.AuthEventHandler;
import jaldalix.optional.union.AuthMessages;

/**
 * 授权的相关 viewModel
 */

public class AuthViewModel extends AndroidViewModel implements AuthEventHandler {
    private SingleLiveEvent<AuthMessages.Response> resultEvent = new SingleLiveEvent<>();

    public AuthViewModel(Application application) {
        // The application is wrapped for the plugin package before AndroidViewModel receives it.
        super((Application) ZeusTransformUtils.wrapperContextForParams(application, Application.class, "jaldalix.plugin.union"));
    }

    public LiveData<AuthMessages.Response> getResultLiveData() {
        return resultEvent;
    }

    public void loginByToutiao(Intent data, String name) {
        // Any other name is ignored, so no callback or event follows. Putting the constant first
        // also lets a null name pass without error.
        if ("Toutiao".equals(name)) {
            AuthApiFactory.create((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getApplication(), "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union")).handleIntent(data, this);
        }
    }

    /**
     * loginByToutiao 发出后的授权结果回调
     */
    @Override
    public void onResponse(AuthBaseResponse response) {
        AuthMessages.Response resultResponse = (AuthMessages.Response) ZeusTransformUtils.preCheckCast(response, AuthMessages.Response.class, "jaldalix.plugin.union");
        // postValue lets this callback run on any thread; observers receive the value on a later
        // main-thread dispatch.
        resultEvent.postValue(resultResponse);
    }

    @Override
    public void onRequest(AuthBaseRequest tokenResponse) {

    }
    
    @Override
    public void onErrorIntent(Intent response) {

    }

    public static boolean enabled;
}
