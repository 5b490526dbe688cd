/*
 * Supplies the service framework with this plugin's eleven service interfaces, each paired with a
 * new config instance, and with the eight of them that take part in lifecycle handling.
 * registerServices and getLifecycleServices share no state. Each call builds a fresh collection,
 * so a caller may keep or change the result without affecting later calls. Both methods first
 * consult PatchProxy; when it returns a result, they hand back its result field cast to the return
 * type instead of building anything.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthInnerService;
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthInnerService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService__ServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__zeus_union_plugin implements IModuleRegister {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, "eb84910c7ba14ab9a7f6eba6b58f2283");
        // When a patch result exists it is returned as is, and the map below is never built.
        if (proxy != null) {return (Map<Class<? extends IService>, IServiceConfig<? extends IService>>) proxy.result;}
        // A HashMap keeps no insertion order, so the order of the put calls below does not affect
        // iteration; each key appears once, so no entry replaces another.
        Map<Class<? extends IService>, IServiceConfig<? extends IService>> map =
                new HashMap<Class<? extends IService>, IServiceConfig<? extends IService>>();

        // Each config object is created anew on every call rather than shared between calls.
        map.put(IThirdPartyAuthInnerService.class, new IThirdPartyAuthInnerService__ServiceConfig());
        map.put(IDownloadService.class, new IDownloadService__ServiceConfig());
        map.put(IAccountService.class, new IAccountService__ServiceConfig());
        map.put(IUnionService.class, new IUnionService__ServiceConfig());
        map.put(IFloatingService.class, new IFloatingService__ServiceConfig());
        map.put(IWebViewService.class, new IWebViewService__ServiceConfig());
        map.put(ISecureService.class, new ISecureService__ServiceConfig());
        map.put(IPrivacyService.class, new IPrivacyService__ServiceConfig());
        map.put(IPayService.class, new IPayService__ServiceConfig());
        map.put(IUpdateService.class, new IUpdateService__ServiceConfig());
        map.put(ICustomerService.class, new ICustomerService__ServiceConfig());


        return map;
    }

    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, "67b71a8aff4c50febbd16fdb3e33487c");
        if (proxy != null) {return (List<Class<? extends IService>>) proxy.result;}
        // Unlike the map, this list keeps the order of the add calls; IThirdPartyAuthInnerService,
        // IFloatingService and ICustomerService are registered above but left out here.
        List<Class<? extends IService>> list = new ArrayList<>();
        list.add(IDownloadService.class);
        list.add(IAccountService.class);
        list.add(IUpdateService.class);
        list.add(IPrivacyService.class);
        list.add(ISecureService.class);
        list.add(IUnionService.class);
        list.add(IWebViewService.class);
        // Every class in this list also has a config in registerServices, so each lifecycle
        // service can be looked up there.
        list.add(IPayService.class);

        return list;
    }
}
