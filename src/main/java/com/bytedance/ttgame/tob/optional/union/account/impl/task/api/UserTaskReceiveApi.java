/*
 * Declares the GET that claims a gift, sending gift_id and sdk_open_id as query parameters; the
 * result comes back as LiveData wrapping an ApiResponse rather than as a Call.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.task.api;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.UserTaskReceiveResponse;

public interface UserTaskReceiveApi {

    @GET("gsdk/usdk/account/gamecp_gift_receive")
    LiveData<ApiResponse<UserTaskReceiveResponse>> receiveGameCPGiftRequest(@Query("gift_id") long giftId, @Query("sdk_open_id") String openId);
}
