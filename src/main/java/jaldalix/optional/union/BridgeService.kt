/*
 * Appends a set of common query parameters to URLs opened in web views, and decides which URLs get
 * them. Configuration and plugin and analytics start-up happen in init. URL checks go to
 * UrlChecker and UrlWhitelist. buildUrlWithCommonParams gathers values from UnionSdkManager, the
 * account service, device helpers and the locale into one map. It then merges that map into the
 * URL's query, and every returned URL goes through QueryFilterEngine.
 */
package jaldalix.optional.union

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.webkit.WebView

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.frameworks.baselib.network.queryfilter.QueryFilterEngine
import com.bytedance.reader_apk.PangolinSDK
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.utils.UriUtils
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewService
import com.meituan.robust.ChangeQuickRedirect

import java.util.HashMap

object BridgeService {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
    private const val logTag = "BridgeService"
    private const val primaryHost = "support.primary.example"
    private const val secondaryHost = "support.secondary.example"
    /**
     * Cache key for a saved phone-login token. It is read only in live mode, as
     * mobile_access_token.
     */
    private const val loginTokenKey = "stand_alone_phone_login_token"

    fun init() {
        ConfigManager.instance.setConfig(
            NetConfig.Builder()
                .setNullableFlag(false)
                .setFlag(true)
                .build()
        )
        // Both initializers share one try, so if the plugin initializer throws, the analytics one
        // is skipped and only the message is logged.
        try {
            PluginInitializer.getInstance().initialize()
            AnalyticsInitializer.getInstance().initialize()
        } catch (e: Exception) {
            ALogger.e(logTag, e.localizedMessage)
        }
    }

    fun isValidUrl(url: String?): Boolean {
        return url != null && UrlChecker.instance.isValid(url)
    }

    fun shouldOverrideUrl(webView: WebView, url: String): Boolean {
        return UrlChecker.instance.shouldOverride(webView, url)
    }

    fun buildUrlWithCommonParams(
        rawUrl: String?,
        bundle: Bundle?,
        context: Context?
    ): String {
        val patchContext = context
        var raw = rawUrl
        // URLs that are not on the whitelist get no common parameters; they are only passed
        // through the query filter.
        if (!isAllowedUrl(rawUrl)) {
            return QueryFilterEngine.inst().filterUrlWithCommonParams(raw)
        }
        try {
            val params = HashMap<String, Any?>()
            // A missing bundle or missing key gives an empty from_source rather than omitting it.
            params["from_source"] = bundle?.getString(WebViewService.getFromSourceKey()) ?: ""
            params["req_id"] = System.currentTimeMillis().toString()
            params["openudid"] = UnionSdkManager.getInstance().getOpenId().orEmpty()
            params["open_id"] = UnionSdkManager.getInstance().getOpenId().orEmpty()
            params["platform"] = "0"
            params["version_name"] = com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil.getAppVersionName(UnionSdkManager.getInstance().getAppContext())
            params["version_code"] = UnionSdkManager.getInstance().getHostVersion().first
            params["app_name"] = com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil.getAppName(UnionSdkManager.getInstance().getAppContext())
            params["language"] = java.util.Locale.getDefault().language
            params["bd_did"] = UnionSdkManager.getInstance().getDid2()
            params["iid"] = UnionSdkManager.getInstance().getIid2()
            params["device_platform"] = "android"
            if (AccessTokenConfig.getInstance().bridgeCommonParams) {
                params["access_token"] = UnionSdkManager.getInstance().getExtraId()
                // The saved token is looked up only in live mode; otherwise it is null and
                // mobile_access_token is not added.
                val savedToken =
                    if (CloudManager.getInstance().isLiveMode()) CachedDataUtils.getString(loginTokenKey, "") else null
                if (patchContext != null && !TextUtils.isEmpty(savedToken)) {
                    params["mobile_access_token"] = savedToken
                }
            }
            // Failures in this block are swallowed, so any parameter after the failing line in it
            // is just left out and the rest of the URL is still built.
            try {
                var osVersion = Build.VERSION.RELEASE
                if (!osVersion.isNullOrEmpty() && osVersion.length > 10) {
                    osVersion = osVersion.substring(0, 10)
                }
                params["os_version"] = osVersion!!
                params["sdk_language"] = java.util.Locale.getDefault().language + "-" + java.util.Locale.getDefault().country
                params["app_region"] = java.util.Locale.getDefault().country
                params["channel_op"] = "bsdk"
                params["channel"] = "bsdk"
                patchContext?.let {
                    val channelId = PangolinSDK.getChannel(it)
                    if (com.bytedance.ttgame.tob.common.host.framework.util.StringUtil.isNotNullOrEmpty(channelId)) {
                        params["channel_id"] = channelId
                    }
                }
                params["device_type"] = Build.MODEL
            } catch (ignore: Exception) {
            }
            params["usdk_version"] = UnionSdkManager.getInstance().getHostVersion().first
            params["channel_version"] = UnionSdkManager.getInstance().getSdkVersion().first
            val accountInfo = ServiceManager.getService(IAccountService::class.java).getUserInfo()
            params["userid_b"] = accountInfo?.getUserId()?.toString() ?: ""
            params["user_type"] = accountInfo?.getUserType()?.toString().orEmpty()
            params["aid"] = UnionSdkManager.getInstance().getConfig()?.appId
            params["os"] = "android"
            params["status_bar_height"] = ScreenUtils.getStatusBarHeight(patchContext).toInt().toString()
            params["is_concave_screen"] = ScreenUtils.isConcaveScreen(patchContext).toString()
            if (raw != null && !raw.startsWith("https://$secondaryHost")) {
                params["custom"] = ServiceManager.getService(IPluginContext::class.java).getNetUtils()?.getCustomParams()
            }
            // Storage, carrier, network, root, battery and system-language details are added only
            // when the URL contains primaryHost or secondaryHost anywhere.
            if (raw?.contains(primaryHost) == true || raw?.contains(secondaryHost) == true) {
                params["total_space"] = com.bytedance.ttgame.tob.common.host.base.api.utils.DeviceInfo.getRomTotalSize(patchContext)
                params["free_space"] = com.bytedance.ttgame.tob.common.host.base.api.utils.DeviceInfo.getRomAvailableSize(patchContext)
                params["carrier"] = com.bytedance.ttgame.tob.common.host.base.api.utils.DeviceInfo.getCarrier(patchContext)
                params["net"] = com.bytedance.ttgame.tob.common.host.base.api.utils.DeviceInfo.getNetworkType(patchContext)
                params["break_jail"] = com.bytedance.ttgame.tob.common.host.base.api.utils.DeviceInfo.isRooted().toString()
                params["battery"] = com.bytedance.ttgame.tob.common.host.base.api.utils.DeviceInfo.getBattery(patchContext).toString()
                params["os_language"] = com.bytedance.ttgame.tob.common.host.base.api.utils.DeviceInfo.getSystemLanguage()
            }
            // This writes the same key as the ScreenUtils value above and replaces it, so the dp
            // string from getStatusBarHeight is the one sent.
            params["status_bar_height"] = getStatusBarHeight(patchContext)
            params["package_channel"] = ServiceManager.getService(ICoreDataService::class.java).getPackageChannel()
            params["app_version_code"] = com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil.getAppVersionCode(UnionSdkManager.getInstance().getAppContext()).toString()
            var buffer = StringBuilder(raw)
            raw = buffer.toString()
            // Picks '?' when the URL has no query yet and '&' when it does, so the formatted pairs
            // can be appended directly.
            buffer = if (raw.indexOf('?') < 0) buffer.append("?") else buffer.append("&")
            if (patchContext != null) {
                val ppe = com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils.isPpeOpen(patchContext)
                if (com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils.isBoeOpen(patchContext)) {
                    params["x_tt_env"] = com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils.getBoeHeader(patchContext)
                }
                // PPE is checked after BOE, so when both are open the PPE header is the x_tt_env
                // value.
                if (ppe) {
                    params["x_tt_env"] = com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils.getPpeHeader(patchContext)
                    params["x_use_ppe"] = "1"
                }
            }
            val uri = Uri.parse(raw)
            val queries = mutableListOf<Pair<String, String>>()
            // params is a HashMap, so the order of the appended pairs is not fixed.
            val entrySet = params.entries.iterator()
            val keepPos = bundle?.getBoolean("common_params_override") ?: false
            while (entrySet.hasNext()) {
                val (key, value) = entrySet.next()
                // With the override flag, parameters already in the URL win; otherwise they are replaced
                if (keepPos) {
                    if (UriUtils.findQuery(uri, buffer, key) > 0) continue
                } else {
                    buffer = UriUtils.removeQuery(uri, buffer, key)
                }
                queries += Pair(key, value.toString())
            }
            // The pairs are encoded as UTF-8 and appended after the separator chosen above.
            raw = buffer.append(NetworkUtils.format(queries, "UTF-8")).toString()
        } catch (e: Exception) {
            // On any exception, raw still holds the original URL, so the unmodified URL is
            // filtered and returned.
            e.printStackTrace()
        }
        return QueryFilterEngine.inst().filterUrlWithCommonParams(raw)
    }

    fun isAllowedUrl(url: String?): Boolean {
        return UrlWhitelist.isAllowed(url)
    }

    /**
     * Reads the platform's status_bar_height dimension and passes it to StatusBarUtils.pxToDp. A
     * null context or a missing resource makes the pixel height 0.
     */
    private fun getStatusBarHeight(context: Context?): String {
        val resourceId = context?.resources?.getIdentifier("status_bar_height", "dimen", "android")
        var heightPx = 0
        if (resourceId != null && resourceId > 0) {
            val resources: Resources? = context?.resources
            if (resources != null) {
                heightPx = resources.getDimensionPixelSize(resourceId)
            }
        }
        return StatusBarUtils.pxToDp(context, heightPx).toString()
    }
}
