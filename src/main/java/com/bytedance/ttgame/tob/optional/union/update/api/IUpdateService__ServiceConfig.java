/*
 * Tells ServiceManager how to make the IUpdateService implementation: one UpdateService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.update.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.update.impl.update.UpdateService;

public class IUpdateService__ServiceConfig implements IServiceConfig<IUpdateService> {
    @Override
    public IUpdateService createService() {
        return new UpdateService();
    }
}
