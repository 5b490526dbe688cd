/*
 * Tells ServiceManager how to make the IFloatingService implementation: one FloatingService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.floating.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.floating.impl.FloatingService;

public class IFloatingService__ServiceConfig implements IServiceConfig<IFloatingService> {
    @Override
    public IFloatingService createService() {
        return new FloatingService();
    }
}
