/*
 * Declares a GET to the login view endpoint that sends the open id as sdk_open_id; the caller
 * executes or enqueues the returned Call.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.task.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

import jaldalix.optional.union.LoginViewResponse;

public interface UserTaskApi {

    @GET("gsdk/usdk/account/login_view")
    Call<LoginViewResponse> getLoginViewRequest(@Query("sdk_open_id") String openId);
}
