/*
 * Declares a single GET call for account switching whose target is supplied in full on each call
 * rather than fixed in the annotation.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.api;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.SwitchAccountResponse;

import java.util.List;
import java.util.Map;

public interface SwitchAccountApi {

    @GET
    LiveData<ApiResponse<SwitchAccountResponse>> ttSwitchAccount(@AddCommonParam boolean commonParam,
                                                                 @Url String url,
                                                                 @QueryMap Map<String, String> query,
                                                                 @HeaderList List<Header> headers,
                                                                 @ExtraInfo Object extra);
}
