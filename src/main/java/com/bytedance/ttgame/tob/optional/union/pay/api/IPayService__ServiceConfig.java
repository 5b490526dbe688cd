/*
 * Tells ServiceManager how to make the IPayService implementation: one PayService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.pay.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.pay.impl.PayService;

public class IPayService__ServiceConfig implements IServiceConfig<IPayService> {
    @Override
    public IPayService createService() {
        return new PayService();
    }
}
