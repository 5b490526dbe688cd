/* Stand-in for the game SDK host's network service: hands out the network client
 * (com.bytedance.retrofit2.Retrofit) for a base URL, with a new interceptor from each factory added
 * so far. */
package com.bytedance.ttgame.tob.common.host.base.impl;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RetrofitService implements IRetrofitService {
    private final List<IFactory<Interceptor>> interceptorFactories = new CopyOnWriteArrayList<>();

    @Override
    public IRetrofit getRetrofit(String baseUrl) {
        List<Interceptor> interceptors = new ArrayList<>();
        for (IFactory<Interceptor> factory : interceptorFactories) {
            interceptors.add(factory.create());
        }
        final Retrofit retrofit = new Retrofit(baseUrl, interceptors);
        return new IRetrofit() {
            @Override
            public <T> T create(Class<T> service) {
                return retrofit.create(service);
            }
        };
    }

    @Override
    public void addInterceptor(IFactory<Interceptor> factory) {
        interceptorFactories.add(factory);
    }
}
