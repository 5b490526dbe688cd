/*
 * Exposes the privacy dialog as a lifecycle service by handing the caller's activity and callback
 * to PrivacyManager, which checks the privacy agreement.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.impl;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.PrivacyManager;

public class PrivacyService extends AbsLifecycleService implements IPrivacyService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void showPrivacyDialog(Activity context, ICallback<String> callback) {
        // When PatchProxy returns a non-null result, that result takes the place of the whole
        // method and nothing below runs.
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false,
                "bc9ad4e6363708ce8031c8491b8c8dc9") != null) {
            return;
        }
        // Both arguments are wrapped for the jaldalix.plugin.union plugin, and PrivacyManager
        // receives only the wrapped objects.
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        callback = (ICallback<java.lang.String>) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union");
        PrivacyManager.INSTANCE.checkPrivacyAgreement(context, callback);
    }

}
