/* Stand-in for the game SDK host's plug-in context: what a plug-in hooks into the host's start and
 * its network layer. */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import java.util.Map;

public interface IPluginContext extends IService {
    /** The host runs each registered interceptor once its lifecycle services are prepared, before their onInit. */
    void registerInitInterceptor(IInitInterceptor interceptor);

    /** The host's network utilities; null when the host has none. */
    INetUtils getNetUtils();

    interface IInitInterceptor {
        void intercept(Context context);
    }

    /** Gives the common parameters that the host adds to the requests that ask for them. */
    interface ICommonParamsHandler {
        Map<String, String> getCommonParams();
    }

    interface INetUtils {
        void addCommonParamsHandler(ICommonParamsHandler handler);

        /** The custom parameters the game set for its requests. */
        Map<String, String> getCustomParams();
    }
}
