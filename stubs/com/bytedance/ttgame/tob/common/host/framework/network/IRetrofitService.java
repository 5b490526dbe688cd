/* Stand-in for the game SDK host's network service: hands out the client for a base URL, every
 * request of which runs through the interceptors added here. */
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface IRetrofitService extends IService {
    IRetrofit getRetrofit(String baseUrl);

    void addInterceptor(IFactory<Interceptor> factory);
}
