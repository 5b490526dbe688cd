/*
 * Keeps one process-wide copy of the cloud configuration (agreement and policy URLs, login list,
 * ad settings, review channel and more) and serves it through getters. The constructor puts a
 * CloudRepository behind a CloudDataHolder, attaches a permanent observer to the holder's result
 * LiveData, and sets cloudData to local defaults. Nothing loads until refreshCloudData triggers
 * the holder. Each emitted Resource replaces cloudData when it carries data and updates
 * dataLoaded; a successful load also pushes review channel data to UnionSdkManager, and
 * network-available callbacks retry the load while nothing has loaded.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeManager;
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeReceiver;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudManager implements NetworkChangeReceiver.INetworkAvailable {
    /**
     * Every method that reads this field calls PatchProxy.proxy first; a non-null return makes the
     * method return that result (or just return, when void) without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "CloudManager";
    /**
     * Cap on refreshes started from isAvailable; retryCount is never reset, so the cap covers the
     * whole life of the singleton.
     */
    private static final int MAX_RETRY = 2;
    private static final int STATUS_THREE = 3;
    private static final int STATUS_FOUR = 4;
    /**
     * volatile so that threads passing the unsynchronized null check in getInstance see a fully
     * constructed instance.
     */
    private static volatile CloudManager instance;

    /**
     * Initialized before the constructor body runs, so it is ready for the network registration;
     * it comes from ICoreDataService and is wrapped for the jaldalix.plugin.union package.
     */
    private Context appContext = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union");

    /**
     * Stays null when opening the database throws; every use checks for null, so the manager then
     * keeps serving defaults and refreshes do nothing.
     */
    private CloudDataHolder dataHolder;

    private boolean dataLoaded = false;
    private int retryCount = 0;
    private String source;
    /**
     * Lets the refresh_review_channel log go out at most once per instance, and only from a sync
     * that happens while logged in.
     */
    private boolean reviewSent = false;
    /**
     * Starts as createDefaultCloudData() and is replaced only by non-null data from the observer;
     * the getters without a null check depend on that.
     */
    private RequestCloudData cloudData;


    private CloudManager() {
        //监听网络变化
        NetworkChangeManager.getInstance().register(appContext, this);

        // Registration above happens before dataHolder exists; if it reports availability at once,
        // that refresh finds no holder and does nothing, yet still uses one retry.
        try {
            RequestCloudDao requestCloudDao = SdkDbManager.getInstance().getDatabase().requestCloudDao();
            dataHolder = new CloudDataHolder(new CloudRepository(requestCloudDao));
        } catch (Exception e) {
            ALogger.e(TAG, "load from db failed", e);
        }

        // Runs for every Resource the holder emits; it is attached with observeForever and never
        // removed, so it lives as long as the singleton.
        Observer observer = new Observer<Resource<RequestCloudData>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(Resource<RequestCloudData> obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "78dbb114583631198da5622a86e7f125") != null) {
                    return;
                }
                handleResource((Resource<RequestCloudData>) ZeusTransformUtils.preCheckCast(obj, Resource.class, "jaldalix.plugin.union"));
            }

            public void handleResource(Resource<RequestCloudData> it) {
                if (PatchProxy.proxy(new Object[]{it}, this, patchRedirect, false, "3e0e2b576458d12a10cebaf495f4c2bf") != null) {
                    return;
                }
                // Any resource carrying data replaces cloudData, whatever its status; one with
                // null data keeps the previous value.
                if (it == null) return;
                RequestCloudData liveCloudData = it.data;
                if (liveCloudData != null) {
                    cloudData = (RequestCloudData) ZeusTransformUtils.preCheckCast(liveCloudData, RequestCloudData.class, "jaldalix.plugin.union");
                }

                // Only SUCCESS and ERROR change dataLoaded; other statuses leave it alone. A
                // SUCCESS with null data counts as not loaded, so a later network callback may
                // still retry.
                switch (it.status) {
                    case SUCCESS:
                        if (it.data != null) {
                            dataLoaded = true;
                            syncReviewChannel();
                        } else {
                            dataLoaded = false;
                        }
                        break;
                    case ERROR:
                        dataLoaded = false;
                        break;
                }
            }
        };

        // The holder's trigger has no value yet, so attaching the observer starts no load and no
        // emission can arrive before the default below is set.
        if (dataHolder != null) dataHolder.getResultData().observeForever(observer);

        cloudData = createDefaultCloudData();
    }

    /**
     * The first call runs the constructor, which reads UnionSdkManager's config for the default
     * gameType, so that config must be readable by then.
     */
    public static CloudManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "8e9c958d62baf43dd69b20aa306f7b43");
        if (proxy != null) {
            return (CloudManager) proxy.result;
        }
        if (instance == null) {
            synchronized (CloudManager.class) {
                if (null == instance) {
                    instance = new CloudManager();
                }
            }
        }
        return instance;
    }

    //设置渠道
    private void syncReviewChannel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "094e2060e1fbabf98c6c5027f5022cc3") != null) {
            return;
        }
        // Read before anything is written back, so the log below reports the values stored before
        // this sync, not the ones just received.
        String lastChannel = CachedDataUtils.getString("last_review_channel", "");
        String lastAttribution = CachedDataUtils.getString("last_review_attribution", "");

        String reviewChannel = CloudManager.getInstance().getReviewChannel();
        String reviewAttribution = CloudManager.getInstance().getReviewAttribution();
        String source = CloudManager.getInstance().getSourceChannel();

        UnionSdkManager.getInstance().setReviewChannel(reviewChannel);
        UnionSdkManager.getInstance().updateReviewAttribution(reviewAttribution, source);

        // Values reach UnionSdkManager on every sync, but are cached only while logged in.
        boolean isLogin = ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).isLogin();
        if (isLogin) {
            CachedDataUtils.putString("last_review_channel", reviewChannel);
            CachedDataUtils.putString("last_review_attribution", reviewAttribution);
        }

        // reviewSent is set only on this branch, so if early syncs happen while logged out, the
        // first sync after login still sends the log. JSON errors are ignored and still count as
        // sent.
        if (isLogin && reviewSent == false) {
            JSONObject json = new JSONObject();
            try {
                json.put("last_review_channel", lastChannel);
                json.put("last_review_attribution", lastAttribution);
                UnionSdkManager.getInstance().sendLog("refresh_review_channel", json);
            } catch (Throwable e) {

            }
            reviewSent = true;
        }
    }

    /**
     * Fallback served until a load delivers data: URLs chosen by union mode, a resource hint text,
     * showFast on, gameType from UnionSdkManager's config, and fixed logo, label and antiAddiction
     * values.
     */
    private RequestCloudData createDefaultCloudData() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "120a8a7f65538520d56d8a21d67283dd");
        if (proxy != null) {
            return (RequestCloudData) proxy.result;
        }
        RequestCloudData result = new RequestCloudData();
        result.logoUrl = "";
        result.protocolUrl = buildUserAgreementUrl(appContext);
        result.policyUrl = buildPrivacyPolicyUrl(appContext);
        result.authenticationUrl = buildAuthenticationUrl(appContext);
        result.childrenPrivacyProtectionUrl = buildChildrenPrivacyUrl(appContext);
        result.authenticationTip = appContext.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_real_name_hint, "string", "union_sdk_real_name_hint"));
        result.showFast = true;
        result.gameType = UnionSdkManager.getInstance().getConfig().gameType;
        result.businessLabel = "";
        result.antiAddiction = 30;
        return result;
    }

    /**
     * clear() pushes a value into the holder's trigger, which makes switchMap start a fresh load
     * from CloudRepository; results arrive through the constructor's observer.
     */
    public void refreshCloudData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b908d22457f1b7e1dd29b67759bd3f13") != null) {
            return;
        }
        if (dataHolder != null) dataHolder.clear();
    }

    public String getProtocolUrl() {
        return cloudData.protocolUrl;
    }

    public String getPolicyUrl() {
        return cloudData.policyUrl;
    }

    public String getAuthenticationUrl() {
        return cloudData.authenticationUrl;
    }

    public String getChildrenPrivacyUrl() {
        return cloudData.childrenPrivacyProtectionUrl;
    }

    public String getAuthenticationTip() {
        return cloudData.authenticationTip;
    }

    public boolean isProtocolChecked() {
        return cloudData.protocolCheck;
    }

    public String getLogoUrl() {
        return cloudData.logoUrl;
    }

    public int getIdentityType() {
        return cloudData.identityType;
    }

    public int getGameType() {
        return cloudData.gameType;
    }

    public String getReviewChannel() {
        return cloudData.reviewChannel;
    }

    public String getReviewAttribution() {
        return cloudData.reviewAttribution;
    }

    /**
     * Recomputed on every call from the current reviewAttribution and stored in source; may be
     * null, as parseFromSource shows.
     */
    public String getSourceChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d6e09c40ecf85b1c59953051475a57ef");
        if (proxy != null) {
            return (String) proxy.result;
        }
        source = parseFromSource(cloudData.reviewAttribution);
        return source;
    }

    /**
     * Returns null when attribution is null, empty or not valid JSON, and "" when the object has
     * no from_source; e.g. {"from_source":"feed"} gives "feed" and {} gives "".
     */
    public static String parseFromSource(String attribution) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{attribution}, null, patchRedirect, true, "75632e63059b5e2c16d48750c4e16f02");
        if (proxy != null) {
            return (String) proxy.result;
        }
        String source = null;
        if (!TextUtils.isEmpty(attribution)) {
            try {
                source = new JSONObject(attribution).optString("from_source", "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return source;
    }

    public String getContactInfo() {
        return cloudData.contactInfo;
    }

    /**
     * True only when cloudData exists and its gameType equals 1.
     */
    public boolean isLiveMode() {
        return cloudData != null && cloudData.gameType == 1;
    }

    public int getAntiAddictionTime() {
        return cloudData.antiAddiction;
    }

    /**
     * Returns the field itself, not a copy; a new empty list comes back only when cloudData is
     * null.
     */
    public List<Integer> getLoginList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bcb22e585ccfaea909c465154c0888ad");
        if (proxy != null) {
            return (List) proxy.result;
        }
        if (cloudData != null) {
            return cloudData.loginList;
        }
        return new ArrayList<>();
    }

    public String getOneKeyConf() {
        if (cloudData != null) {
            return cloudData.oneKeyConf;
        }
        return "";
    }

    /**
     * app_id is read with optInt, so a missing or non-numeric value gives "0"; e.g. {"app_id":123}
     * gives "123". Invalid JSON or an empty pangolinInfo gives "".
     */
    public String getPangolinAppId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0b9fea14d675742c17e7071ca83c7f23");
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (cloudData != null && !TextUtils.isEmpty(cloudData.pangolinInfo)) {
            try {
                JSONObject json = new JSONObject(cloudData.pangolinInfo);
                return String.valueOf(json.optInt("app_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getAdConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "669ded828ec1979d7c1a44a8c055eb5d");
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (cloudData != null && !TextUtils.isEmpty(cloudData.adConfig)) {
            return cloudData.adConfig;
        }
        return "";
    }

    public boolean isShowFast() {
        if (cloudData != null) {
            return cloudData.showFast;
        }
        return false;
    }

    public String getBusinessLabel() {
        return cloudData.businessLabel;
    }

    /**
     * Only two key and type pairs are recognised, and the type must be exactly String.class; e.g.
     * ("ad_config", Object.class) or any other key returns null.
     */
    public <T> T getConfigValue(String key, Class<T> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, clazz}, this, patchRedirect, false, "843d7c0693f66eff0ef84698dee92fd6");
        if (proxy != null) {
            return (T) proxy.result;
        }
        if ("ad_app_id".equals(key) && clazz==String.class) {
            return (T) getPangolinAppId();
        }
        if ("ad_config".equals(key) && clazz==String.class) {
            return (T) getAdConfig();
        }
        return null;
    }

    /**
     * Refreshes only while fewer than MAX_RETRY retries were made and nothing has loaded; e.g.
     * with nothing loaded, the first two available callbacks refresh (retryCount 1, then 2) and
     * all later ones are ignored, even if both loads failed.
     */
    @Override
    public void isAvailable(boolean isAvailable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAvailable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "89d97a077c65b7bfb0e2723cf1b1058d") != null) {
            return;
        }
        if (isAvailable) {
            if (retryCount < MAX_RETRY) {
                if (!dataLoaded) {
                    retryCount++;
                    refreshCloudData();
                }
            }
        }
    }

    /**
     * Same rule as the other three builders: union mode 1 picks the _live string resource, any
     * other mode the plain one, read through a context wrapped for the plugin package.
     */
    private static String buildUserAgreementUrl(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "de108e3f9bf7ed4ed3dfe65b8958573b");
        if (proxy != null) {
            return (String) proxy.result;
        }

        Context pluginContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        int unionMode = UnionSdkManager.getInstance().getUnionMode();
        if (unionMode == 1) {
            return pluginContext.getString(ZeusTransformUtils.mapRes(R.string.union_user_agreement_url_live, "string", "union_user_agreement_url_live"));
        }

        return pluginContext.getString(ZeusTransformUtils.mapRes(R.string.union_user_agreement_url, "string", "union_user_agreement_url"));
    }

    private static String buildPrivacyPolicyUrl(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "9f158849fa4225dd895342d3be7239a4");
        if (proxy != null) {
            return (String) proxy.result;
        }

        Context pluginContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        int unionMode = UnionSdkManager.getInstance().getUnionMode();
        if (unionMode == 1) {
            return pluginContext.getString(ZeusTransformUtils.mapRes(R.string.union_privacy_policy_url_live, "string", "union_privacy_policy_url_live"));
        }

        return pluginContext.getString(ZeusTransformUtils.mapRes(R.string.union_privacy_policy_url, "string", "union_privacy_policy_url"));

    }

    private String buildAuthenticationUrl(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "e6421ba3ba13ec5c07ad091fba2b0210");
        if (proxy != null) {
            return (String) proxy.result;
        }

        Context pluginContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        int unionMode = UnionSdkManager.getInstance().getUnionMode();
        if (unionMode == 1) {
            return pluginContext.getString(ZeusTransformUtils.mapRes(R.string.union_authentication_url_live, "string", "union_authentication_url_live"));
        }

        return pluginContext.getString(ZeusTransformUtils.mapRes(R.string.union_authentication_url, "string", "union_authentication_url"));
    }

    private String buildChildrenPrivacyUrl(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "7fe0410694072023fd89db913d2f757a");
        if (proxy != null) {
            return (String) proxy.result;
        }

        Context pluginContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        int unionMode = UnionSdkManager.getInstance().getUnionMode();
        if (unionMode == 1) {
            return pluginContext.getString(ZeusTransformUtils.mapRes(R.string.union_children_privacy_protection_url_live, "string", "union_children_privacy_protection_url_live"));
        }

        return pluginContext.getString(ZeusTransformUtils.mapRes(R.string.union_children_privacy_protection_url, "string", "union_children_privacy_protection_url"));
    }
}
