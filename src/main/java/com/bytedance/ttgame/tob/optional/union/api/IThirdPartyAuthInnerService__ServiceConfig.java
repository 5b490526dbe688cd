/*
 * Tells ServiceManager how to make the IThirdPartyAuthInnerService implementation: one ThirdPartyOAuthInnerService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.account.impl.ThirdPartyOAuthInnerService;

public class IThirdPartyAuthInnerService__ServiceConfig implements IServiceConfig<IThirdPartyAuthInnerService> {
    @Override
    public IThirdPartyAuthInnerService createService() {
        return new ThirdPartyOAuthInnerService();
    }
}
