/*
 * Tells ServiceManager how to make the ISecureService implementation: one SecureService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.secure.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.secure.impl.SecureService;

public class ISecureService__ServiceConfig implements IServiceConfig<ISecureService> {
    @Override
    public ISecureService createService() {
        return new SecureService();
    }
}
