/*
 * Declares the HTTP endpoints for real-name identity checks. One endpoint is a GET that queries a
 * user's identity status by token and user id and is returned as observable LiveData. The other is
 * a form-encoded POST that submits verification fields.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.realname;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.UserInfo;
import jaldalix.optional.union.RealNameResponse;

import java.util.Map;

public interface RealNameApi {
    //校验是否实名
    @GET("sdk/usdk/identity/query")
    LiveData<ApiResponse<Response<UserInfo>>> queryRealName(@Query("token") String token, @Query("user_id") String user_id);

    /**
     * The params map is sent as form fields, and check is passed through the AddCommonParam
     * annotation. The caller gets back a Call that it must execute or enqueue itself.
     */
    @FormUrlEncoded
    @POST("/sdk/usdk/identity/verify/v2")
    Call<RealNameResponse> verifyRealName(@AddCommonParam boolean check, @FieldMap Map<String, Object> params);
}
