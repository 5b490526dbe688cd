/*
 * Tells ServiceManager how to make the IAccountService implementation: one AccountService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountService;

public class IAccountService__ServiceConfig implements IServiceConfig<IAccountService> {
    @Override
    public IAccountService createService() {
        return new AccountService();
    }
}
