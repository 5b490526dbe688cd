/*
 * Tells ServiceManager how to make the IWebViewService implementation: one WebViewService, made when the
 * service is first asked for.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewService;

public class IWebViewService__ServiceConfig implements IServiceConfig<IWebViewService> {
    @Override
    public IWebViewService createService() {
        return new WebViewService();
    }
}
