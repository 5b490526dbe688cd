/*
 * Declares the account calls for the network layer's Retrofit-style client: login, auto login, and
 * a login list looked up from a tokens query string. Each result is delivered as LiveData wrapping
 * ApiResponse, so callers observe it.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.api;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.TaskInfo;
import jaldalix.optional.union.LoginResponse;

import java.util.Map;

/**
 * Under Retrofit URL rules, the leading slash on the login_list path resolves against the host
 * root, while the two POST paths resolve relative to the base URL.
 */
public interface AccountApi {
    /**
     * 登录接口
     */
    @POST("sdk/usdk/account/login")
    @FormUrlEncoded
    LiveData<ApiResponse<LoginResponse>> login(
            @AddCommonParam boolean flag,
            @FieldMap Map<String, Object> params
    );


    /**
     * 自动登录接口
     */
    @POST("sdk/usdk/account/auto_login")
    @FormUrlEncoded
    LiveData<ApiResponse<LoginResponse>> secondLoginCn(
            @AddCommonParam boolean flag,
            @FieldMap Map<String, Object> params
    );

    /**
     * 根据token获取登录列表接口
     */
    @GET("/sdk/usdk/account/login_list")
    LiveData<ApiResponse<TaskInfo>> loginList(
            @AddCommonParam boolean flag,
            @Query("tokens") String tokens
    );

}
