/*
 * Tells ServiceManager how to make the IUnionService implementation: one UnionService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.impl.UnionService;

public class IUnionService__ServiceConfig implements IServiceConfig<IUnionService> {
    @Override
    public IUnionService createService() {
        return new UnionService();
    }
}
