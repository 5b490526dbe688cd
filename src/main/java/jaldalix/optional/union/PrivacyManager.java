/*
 * Gates the caller on two steps, a privacy agreement and the READ_PHONE_STATE permission, each
 * remembered by a cached flag. checkPrivacyAgreement reads both flags, may set them from config,
 * and then takes one of three paths: immediate success, a permission request, or launching
 * PrivacyActivity. On the last path, the manager registers itself with PrivacyCallbackHolder and
 * stores the callback and activity. onResult later reads them to run the permission step and then
 * clears them. onResult therefore depends on a prior checkPrivacyAgreement call for its callback.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;

public class PrivacyManager implements PrivacyCallbackHolder.ResultCallback {
    /**
     * Only the phone-state permission is requested on both permission paths.
     */
    private static final String[] permissions = {"android.permission.READ_PHONE_STATE"};
    public static final PrivacyManager INSTANCE = new PrivacyManager();
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only when the agreement screen is launched, and cleared after a permission result. It
     * lets onResult answer the caller of checkPrivacyAgreement.
     */
    ICallback<String> callback;
    /**
     * Held weakly so the pending flow does not keep the activity alive. If the activity is
     * collected, onResult reports the unknown-result failure instead.
     */
    WeakReference<Activity> activityRef;

    public PrivacyManager() {
        this.activityRef = null;
        this.callback = null;
    }

    public void checkPrivacyAgreement(Activity activity, ICallback<String> cb) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, cb}, this, patchRedirect, false, "d999778e53400dfd27764bda9174f1f2");
        if (proxy != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        ICallback wrappedCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(cb, ICallback.class, "jaldalix.plugin.union");
        boolean agreed = CachedDataUtils.getBoolean("is_agree_privacy_protection", false);
        boolean notShowPrivacy = PrivacyProtocolConfig.getInstance().notShowPrivacy;
        // When config turns off the privacy screen, agreement is recorded as given and cached, so
        // later calls skip this too.
        if (!agreed && notShowPrivacy) {
            CachedDataUtils.putBoolean("is_agree_privacy_protection", true);
            agreed = true;
        }
        boolean permissionsHandled = CachedDataUtils.getBoolean("has_handled_permissions", false);
        boolean requestPhonePermission = PrivacyProtocolConfig.getInstance().isRequestPermissionPhone();
        // When config does not ask for the phone permission, the permission step is marked done
        // and cached.
        if (!permissionsHandled && !requestPhonePermission) {
            CachedDataUtils.putBoolean("has_handled_permissions", true);
            permissionsHandled = true;
        }
        // Agreed and handled gives success. Agreed only gives a permission request. Not agreed
        // always opens the agreement screen, whatever the permission flag says.
        if (agreed && permissionsHandled) {
            wrappedCallback.onSuccess(null);
        } else if (agreed) {
            PermissionHelper.requestPermissions(wrappedActivity, permissions, new PermissionHelper.PermissionCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResult(boolean granted) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(granted ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "bfaf8d2ec2476c91261341e7edfd126b");
                    if (proxy != null) {
                        return;
                    }
                    if (granted) {
                        wrappedCallback.onSuccess(null);
                    } else {
                        // The denial message comes from the plugin's string resources, resolved
                        // through the wrapped activity.
                        wrappedCallback.onFailed(wrappedActivity.getString(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_result_permissions_deny, "string", "gsdk_privacy_result_permissions_deny")));
                    }
                }
            });
        } else {
            // The holder, callback and activity reference are all set before the screen starts,
            // because onResult reads them.
            PrivacyCallbackHolder.setCallback(this);
            this.callback = wrappedCallback;
            this.activityRef = new WeakReference<>(wrappedActivity);
            ZeusTransformUtils.startActivity(wrappedActivity, new Intent(wrappedActivity, PrivacyActivity.class), "jaldalix.plugin.union");
        }
    }

    @Override
    public void onResult(boolean agreed) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(agreed ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "476c8cb9c06f6a2646445184051a751c");
        if (proxy != null) {
            return;
        }
        // Asking for the permission needs an accepted agreement and a live activity. Otherwise the
        // flow falls through to the unknown-result failure below.
        if (agreed && this.activityRef != null) {
            // The weak reference may have been cleared, giving null; that case falls to the
            // failure below.
            final Activity activity = (Activity) ZeusTransformUtils.preCheckCast(this.activityRef.get(), Activity.class, "jaldalix.plugin.union");
            if (activity != null) {
                PermissionHelper.requestPermissions(activity, permissions, new PermissionHelper.PermissionCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onResult(boolean granted) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(granted ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "10029bd8fed5587c4c05593b3f1676c1");
                        if (proxy != null) {
                            return;
                        }
                        // Callback may be null if state was already cleared. The reference fields
                        // are reset after every permission result.
                        if (PrivacyManager.this.callback != null) {
                            if (granted) {
                                PrivacyManager.this.callback.onSuccess(null);
                            } else {
                                PrivacyManager.this.callback.onFailed(activity.getString(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_result_permissions_deny, "string", "gsdk_privacy_result_permissions_deny")));
                            }
                        }
                        // Clearing both means a repeated onResult without a new
                        // checkPrivacyAgreement reaches the failure branch with no callback and
                        // does nothing.
                        PrivacyManager.this.activityRef = null;
                        PrivacyManager.this.callback = null;
                    }
                });
                return;
            }
        }
        // Reached on a declined agreement, a missing reference or a collected activity. The
        // message is loaded through the app context because no live activity is available. The
        // stored fields are not cleared on this path.
        if (this.callback != null) {
            this.callback.onFailed(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ICoreDataService) ZeusTransformUtils.preCheckCast((ICoreDataService) ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_result_unknown, "string", "gsdk_privacy_result_unknown")));
        }
    }
}
