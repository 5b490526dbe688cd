/*
 * Holds the privacy screen settings. Gson fills it from the host's settings JSON, and field
 * initializers supply defaults from plugin string resources for any key the JSON omits.
 * getInstance parses fresh on every call, falls back to a default instance, and copies two flags
 * into UnionSdkManager's shared config. shouldShowPermissionDialog and isRequestPermissionPhone
 * read those flags back from that config rather than from the instance. Their answers therefore
 * reflect settings only after getInstance has run.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PrivacyProtocolConfig {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The default is the current shared config value, so if the JSON omits this key, getInstance
     * writes the same value back unchanged.
     */
    @SerializedName("is_request_permission_phone")
    public boolean requestPhonePermission = UnionSdkManager.getInstance().getConfig().requestPermissionPhone;
    /**
     * Defaults to false, so the agreement screen is shown unless settings set this to true.
     */
    @SerializedName("is_not_show_privacy")
    public boolean notShowPrivacy = false;
    @SerializedName("privacy_protection_header")
    public String privacyProtectionHeader = getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_protection_header, "string", "gsdk_privacy_protection_header"));
    @SerializedName("privacy_protection_title")
    public String privacyProtectionTitle = getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_protection_title, "string", "gsdk_privacy_protection_title"));
    /**
     * The default holds two items, user agreement then privacy policy, with URLs chosen by union
     * mode.
     */
    @SerializedName("privacy_protection_title_url_list")
    public List<ProtocolItem> privacyProtectionTitleUrlList = createProtocolList();
    @SerializedName("privacy_protection_content")
    public String privacyProtectionContent = getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_protection_content, "string", "gsdk_privacy_protection_content"));
    /**
     * The default is an empty immutable list, so no links appear in the content unless settings
     * supply them.
     */
    @SerializedName("privacy_protection_content_url_list")
    public List<ProtocolItem> privacyProtectionContentUrlList = Collections.emptyList();

    /**
     * Not a cached singleton. Each call fetches and parses the settings string, returns a new
     * object, and also updates shared config as a side effect.
     */
    public static PrivacyProtocolConfig getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c2b76228523408d8a1e5ec07f4448ba6");
        if (patchProxyResult != null) {
            return (PrivacyProtocolConfig) patchProxyResult.result;
        }
        SettingsResponse settingsResponse = null;
        String settingsResponse2 = ((ICoreDataService) ZeusTransformUtils.preCheckCast((ICoreDataService) ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getSettingsResponse();
        if (settingsResponse2 != null) {
            // Gson throws JsonSyntaxException on malformed JSON. Nothing here catches it, so it
            // propagates to the caller.
            settingsResponse = (SettingsResponse) ZeusTransformUtils.preCheckCast(new Gson().fromJson(settingsResponse2, SettingsResponse.class), SettingsResponse.class, "jaldalix.plugin.union");
        }
        // A missing response, data or settings level yields null, and the defaults below are used
        // instead.
        PrivacyProtocolConfig privacyProtectionConfig = settingsResponse != null ? settingsResponse.getPrivacyProtectionConfig() : null;
        PrivacyConfig privacyConfig = settingsResponse != null ? settingsResponse.getPrivacyConfig() : null;
        if (privacyProtectionConfig == null) {
            privacyProtectionConfig = new PrivacyProtocolConfig();
        }
        if (privacyConfig == null) {
            privacyConfig = new PrivacyConfig();
        }
        // Example: settings with is_request_permission_phone false write false here, and
        // PrivacyManager then marks permissions handled without asking.
        UnionSdkManager.getInstance().getConfig().requestPermissionPhone = privacyProtectionConfig.requestPhonePermission;
        UnionSdkManager.getInstance().getConfig().shouldShowPermissionDialog = privacyConfig.shouldShowPermissionDialog;
        return privacyProtectionConfig;
    }

    public boolean shouldShowPermissionDialog() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3d38e19140397f2f17d5fb636db509de");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns whatever getInstance last stored, independent of which instance this is called
        // on.
        return UnionSdkManager.getInstance().getConfig().shouldShowPermissionDialog;
    }

    public boolean isRequestPermissionPhone() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "582a9e6e912c39f61701c86b59521004");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Same shared-config read as above; the instance's own requestPhonePermission field is not
        // consulted.
        return UnionSdkManager.getInstance().getConfig().requestPermissionPhone;
    }

    private static String getStringRes(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, null, patchRedirect, true, "967beb6c5ff318be560ea0a6a09e7554");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Resolves the id against the plugin's resources through the app context wrapped for the
        // plugin.
        return ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(i);
    }

    private static List<ProtocolItem> createProtocolList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a050353a236ffd264c5f9541bc84d804");
        if (proxy != null) {
            return (List) proxy.result;
        }
        // Arrays.asList gives a fixed-size list, so adding to or removing from this default
        // throws.
        return Arrays.asList(new ProtocolItem(getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_user_agree_text, "string", "gsdk_privacy_user_agree_text")), getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_user_agree_title, "string", "gsdk_privacy_user_agree_title")), getUserAgreementUrl()), new ProtocolItem(getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_policy_text, "string", "gsdk_privacy_policy_text")), getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_policy_title, "string", "gsdk_privacy_policy_title")), getPrivacyPolicyUrl()));
    }

    private static String getUserAgreementUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6dcd9d08225da40e2a36bef201c19636");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Union mode 0 selects the normal URL resources, and any other value selects the live
        // ones.
        if (UnionSdkManager.getInstance().getUnionMode() == 0) {
            return getStringRes(ZeusTransformUtils.mapRes(R.string.osdk_normal_privacy_user_agreement_url, "string", "osdk_normal_privacy_user_agreement_url"));
        }
        return getStringRes(ZeusTransformUtils.mapRes(R.string.osdk_live_privacy_user_agreement_url, "string", "osdk_live_privacy_user_agreement_url"));
    }

    private static String getPrivacyPolicyUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "763b5aff859661e8ad59ba8c9ccc765d");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Same mode split as getUserAgreementUrl, applied to the privacy policy URL.
        if (UnionSdkManager.getInstance().getUnionMode() == 0) {
            return getStringRes(ZeusTransformUtils.mapRes(R.string.osdk_normal_privacy_privacy_policy_url, "string", "osdk_normal_privacy_privacy_policy_url"));
        }
        return getStringRes(ZeusTransformUtils.mapRes(R.string.osdk_live_privacy_privacy_policy_url, "string", "osdk_live_privacy_privacy_policy_url"));
    }
}
