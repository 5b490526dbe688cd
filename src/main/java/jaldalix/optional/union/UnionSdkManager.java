/*
 * Keeps the plugin's login state (open id, user id, unique id, review channel and attribution) in
 * one eagerly created instance and forwards most lookups to the core data service. Setters mirror
 * values outward: the open id goes to the unique-id cache and the app log service, the user id to
 * the cache owner tag and core service, and review values to event parameters. Construction parses
 * UnionConfig and replays any cached review channel and attribution, so those event parameters
 * exist before callers use the instance. updateNewDayFlag should run after setOpenId, since its
 * stored timestamp is keyed by the open id.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * UnionSdkManager.
 * <p>
 * wrapper of service manager.
 * stores cache info.
 */
public class UnionSdkManager {

    private static final String UNIQUE_ID_KEY = "unique_id_last";
    private static final String LAST_LOGIN_TIME_KEY_PREFIX = "last_login_time_";
    /**
     * Created during class initialization, so the constructor's service lookups run the first time
     * the class is used; the public constructor can still make other instances with their own
     * fields.
     */
    private static final UnionSdkManager INSTANCE = new UnionSdkManager();
    private final ICoreDataService coreDataService;
    private final UnionConfig config;
    private String openId = "";
    private String extraId = "";
    private long userId;
    private String uniqueId;
    // 渠道 id
    private String channelId;

    private String reviewFromSource;
    /**
     * Volatile so a value written by setInitialized on one thread is seen by isInitialized on
     * others; nothing in this class sets it to true by itself.
     */
    private volatile boolean initialized = false;
    //    是不是新的一天登陆
    private boolean newDay = false;
    private String reviewChannel;
    private String reviewAttribution;

    public UnionSdkManager() {
        coreDataService = (ICoreDataService) ServiceManager.getService(ICoreDataService.class);
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(coreDataService.getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        config = (UnionConfig) ZeusTransformUtils.preCheckCast(ConfigJsonParser.parse(context, UnionConfig.class), UnionConfig.class, "jaldalix.plugin.union");
        // Runs last because setReviewChannel and updateReviewAttribution reach the core service;
        // coreDataService and config are already assigned at this point.
        loadReviewInfo();
    }

    public static UnionSdkManager getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(coreDataService.getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
    }

    public UnionConfig getConfig() {
        return config;
    }

    public Pair<String, Integer> getHostVersion() {
        return coreDataService.getHostVersion();
    }

    public Pair<String, Integer> getPluginVersion() {
        return coreDataService.getPluginVersion();
    }

    public Pair<String, Integer> getSdkVersion() {
        // Fixed name and numeric code held in this class, not read from coreDataService like the
        // host and plugin versions.
        return new Pair<>("2.1.6.3", 21603);
    }

    public int getUnionMode() {
        return coreDataService.getUnionMode();
    }

    public String getSessionValue() {
        return coreDataService.getSessionValue();
    }

    public String getDid2() {
        return ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).getDid();
    }


    public String getIid2() {
        return ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).getIid();
    }

    /**
     * The in-memory value wins; otherwise the last persisted one is read with an empty default, so
     * a never-set id yields an empty string.
     */
    public String getUniqueId() {
        String idtmp = "";
        if (!TextUtils.isEmpty(uniqueId)) {
            idtmp = uniqueId;
        } else {
            idtmp = CachedDataUtils.getString(UNIQUE_ID_KEY, "");
        }
        return idtmp;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        CachedDataUtils.putString(UNIQUE_ID_KEY, uniqueId);
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        // An empty or null open id only clears the field: the persisted unique id, app log user id
        // and debug info keep their previous values, so getUniqueId can still return the old id
        // after clearSession.
        if (!TextUtils.isEmpty(openId)) {
            this.openId = openId;
            setUniqueId(openId);
            ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).setUserUniqueID(openId);
            coreDataService.addDebugInfo("sdk_open_id", openId);
        } else {
            this.openId = openId;
        }
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        // The cache owner tag is the decimal user id, so clearSession's setUserId(0) switches it
        // to "0" rather than clearing it.
        CachedDataUtils.ownerTag = String.valueOf(userId);
        this.userId = userId;
        coreDataService.setUserId(String.valueOf(userId));
        coreDataService.addDebugInfo("uid", String.valueOf(userId));
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getReviewFromSource() {
        return reviewFromSource;
    }

    public void setReviewFromSource(String reviewFromSource) {
        this.reviewFromSource = reviewFromSource;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public Activity getGameActivity() {
        return (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(coreDataService.getGameActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
    }

    public String getReviewChannel() {
        return reviewChannel;
    }

    public String getReviewAttribution() {
        return reviewAttribution;
    }

    /**
     * Fetches ICoreDataService again through ServiceManager instead of using the coreDataService
     * field; the channel is forwarded even when null or empty.
     */
    public void setReviewChannel(String channel) {
        this.reviewChannel = channel;
        ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).addEventExternalParam("review_channel", channel);
    }

    /**
     * Stores only the attribution; from_source is forwarded as an event parameter but not written
     * to reviewFromSource.
     */
    public void updateReviewAttribution(String attribution, String from_source) {
        reviewAttribution = attribution;
        ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).addEventExternalParam("review_attribution", attribution);
        ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).addEventExternalParam("review_from_source", from_source);
    }

    /**
     * 清理客户端登录 session 信息
     */
    public void clearSession() {
        setOpenId("");
        setUserId(0);
        setExtraId("");
    }

    /**
     * 发送 log
     */
    public void sendLog(String eventName, JSONObject params) {
        sendLog(true, eventName, params);
    }

    /**
     * 日志打点
     *
     * @param eventName 事件名称
     * @param params    额外参数
     */
    public void sendLog(boolean isOnline, String eventName, JSONObject params) {
        coreDataService.sendLog(isOnline, eventName, params);
    }

    /**
     * 当天刚启动后是不是第一次登陆
     */
    public boolean isNewDay() {
        return newDay;
    }

    /**
     * 更新新的一天标签
     */
    public void updateNewDayFlag() {
        // Without an open id there is no per-user key, so newDay keeps its previous value.
        if (TextUtils.isEmpty(getOpenId())) {
            return;
        }
        long ct = new Date().getTime();
        // The current time is the default, so a missing entry reads back as ct; the new time is
        // stored before comparing, so each call measures from the previous call.
        long lastLoginTime = CachedDataUtils.getLong(
                LAST_LOGIN_TIME_KEY_PREFIX + getOpenId(), ct);
        CachedDataUtils.putLong(LAST_LOGIN_TIME_KEY_PREFIX + getOpenId(), ct);
        // lastLoginTime 为 ct, 表示是第一次进来，也认为是新的一天
        if (ct == lastLoginTime) {
            newDay = true;
            return;
        }

        // Days are compared as yyyyMMdd strings in the default time zone, so logins at 23:50 and
        // 00:10 count as a new day while logins at 00:30 and 23:30 of one calendar day do not.
        String formatCt = formatDate("yyyyMMdd", ct);
        String formatLt = formatDate("yyyyMMdd", lastLoginTime);
        if (formatLt.equals(formatCt)) {
            newDay = false;
        } else {
            newDay = true;
        }
    }

    private String formatDate(String pattern, long currentTimeMillis) {
        // Builds a new SimpleDateFormat on every call with the default locale and time zone; the
        // long is formatted as epoch milliseconds.
        return new SimpleDateFormat(pattern).format(currentTimeMillis);
    }

    private void loadReviewInfo() {
        //init cache review channel info
        String cachedReviewChannel = CachedDataUtils.getString("last_review_channel", "");
        String cachedReviewAttribution = CachedDataUtils.getString("last_review_attribution", "");
        // Empty cached values are skipped so no blank event parameters are added at startup; the
        // from_source is derived from the cached attribution itself.
        if (!TextUtils.isEmpty(cachedReviewChannel)){
            setReviewChannel(cachedReviewChannel);
        }
        if (!TextUtils.isEmpty(cachedReviewAttribution)){
            updateReviewAttribution(cachedReviewAttribution, CloudManager.parseFromSource(cachedReviewAttribution));
        }
    }

    public String getOsdkType() {
        return coreDataService.getOsdkType();
    }
}
