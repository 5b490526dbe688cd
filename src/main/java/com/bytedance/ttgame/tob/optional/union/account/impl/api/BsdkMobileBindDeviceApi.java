/*
 * Declares the visitor bind call, which posts integer-valued form fields and returns a
 * LoginResponse as observable LiveData.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.api;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.LoginResponse;

import java.util.Map;

public interface BsdkMobileBindDeviceApi {
    /**
     * Same form shape as the visitor login call; only the path sdk/bind/visitor_bind differs.
     */
    @FormUrlEncoded
    @POST("sdk/bind/visitor_bind")
    LiveData<ApiResponse<LoginResponse>> bindDevice (
            @AddCommonParam boolean flag,
            @FieldMap Map<String, Integer> params
    );
}
