package com.bytedance.ttgame.tob.optional.union.account.impl.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/**
 * Raw passport requests of the account SDK (AccountConfigImpl's HttpClient): a GET or a form POST
 * to the full URL the SDK builds, with its headers; the answer is the plain body text.
 */
public interface AuthorizeApi {

    @GET
    Call<String> ttAccountWithPassportGet(@AddCommonParam boolean commonParam,
                                          @Url String url,
                                          @QueryMap Map<String, String> query,
                                          @HeaderList List<Header> headers,
                                          @ExtraInfo Object extra);

    @POST
    @FormUrlEncoded
    Call<String> ttAccountWithPassportPost(@AddCommonParam boolean commonParam,
                                           @Url String url,
                                           @HeaderList List<Header> headers,
                                           @FieldMap Map<String, String> fields);
}
