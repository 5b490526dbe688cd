/*
 * Tells ServiceManager how to make the IDownloadService implementation: one DownloadService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.download.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.download.impl.DownloadService;

public class IDownloadService__ServiceConfig implements IServiceConfig<IDownloadService> {
    @Override
    public IDownloadService createService() {
        return new DownloadService();
    }
}
