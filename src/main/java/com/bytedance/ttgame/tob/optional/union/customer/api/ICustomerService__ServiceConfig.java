/*
 * Tells ServiceManager how to make the ICustomerService implementation: one CustomerService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.customer.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.customer.impl.CustomerService;

public class ICustomerService__ServiceConfig implements IServiceConfig<ICustomerService> {
    @Override
    public ICustomerService createService() {
        return new CustomerService();
    }
}
