/*
 * Server API of the cloud configuration: the game's configuration for this device, by unique id.
 */
package com.bytedance.ttgame.tob.optional.union.base.cloud;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.RequestCloudResponse;

public interface CloudApi {
    @GET("/union/sdk/cloud_config")
    LiveData<ApiResponse<RequestCloudResponse>> requestCloud(@Query("unique_id") String uniqueId);
}
