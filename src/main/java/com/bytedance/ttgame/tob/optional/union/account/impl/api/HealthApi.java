/*
 * Declares the play-time report call that HealthService uses.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

import jaldalix.optional.union.HealthResponse;

import java.util.Map;

public interface HealthApi {
    /**
     * Returns a raw Call, not LiveData, so the caller enqueues its own callback.
     */
    @POST("health/update_time")
    @FormUrlEncoded
    Call<HealthResponse> updateTime(@FieldMap Map<String, Object> params);
}
