/* Stand-in for the game SDK host's plug-in context: keeps the plug-ins' init interceptors (run by
 * ServiceManager.startLifecycle between onPrepare and onInit) and gives net utilities whose common
 * parameters handlers feed the network client's common parameters (QueryFilterEngine). */
package com.bytedance.ttgame.tob.common.host.base.impl;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.queryfilter.QueryFilterEngine;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginContext implements IPluginContext {
    private final List<IInitInterceptor> initInterceptors = new CopyOnWriteArrayList<>();
    /** The custom parameters the game set for its requests. */
    public final Map<String, String> customParams = new LinkedHashMap<>();

    private final INetUtils netUtils = new INetUtils() {
        @Override
        public void addCommonParamsHandler(ICommonParamsHandler handler) {
            QueryFilterEngine.inst().addCommonParamsSupplier(handler::getCommonParams);
        }

        @Override
        public Map<String, String> getCustomParams() {
            return customParams;
        }
    };

    @Override
    public void registerInitInterceptor(IInitInterceptor interceptor) {
        initInterceptors.add(interceptor);
    }

    @Override
    public INetUtils getNetUtils() {
        return netUtils;
    }

    public void runInitInterceptors(Context context) {
        for (IInitInterceptor interceptor : initInterceptors) {
            interceptor.intercept(context);
        }
    }
}
