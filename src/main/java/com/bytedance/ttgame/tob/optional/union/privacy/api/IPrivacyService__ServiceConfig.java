/*
 * Tells ServiceManager how to make the IPrivacyService implementation: one PrivacyService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.privacy.impl.PrivacyService;

public class IPrivacyService__ServiceConfig implements IServiceConfig<IPrivacyService> {
    @Override
    public IPrivacyService createService() {
        return new PrivacyService();
    }
}
