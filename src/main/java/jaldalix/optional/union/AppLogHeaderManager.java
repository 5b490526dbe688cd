/*
 * Builds the common header map for app log events from session state, SDK versions, package name
 * and channel, and hands it to the app log service. login stores the user and channel on
 * UnionSdkManager, rebuilds the header, and passes the user id to the log service only when it is
 * non-zero. refreshHeaderInfo only rebuilds. Each rebuild replaces the static map that
 * getHeaderInfo returns.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;

public class AppLogHeaderManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Last header map given to the log service. It is empty until the first rebuild and is
	 * replaced, not merged, on each later rebuild.
	 */
	private static HashMap<String, Object> headerInfo = new HashMap<>();


	public static void login(long userId, String channelId) {
		if (PatchProxy.proxy(new Object[]{new Long(userId), channelId}, null, changeQuickRedirect, true, "1ec0d6714f7b0fd25a8bdca7b968c81e") != null) {
			return;
		}
		// Session values are stored first because buildHeaderInfo reads them from
		// UnionSdkManager.
		UnionSdkManager.getInstance().setUserId(userId);
		UnionSdkManager.getInstance().setChannelId(channelId);
		buildHeaderInfo(null);
		// A user id of 0 still refreshes the header but skips setUserID, so the log service keeps
		// whatever user id it already had.
		if (userId == 0) {
			return;
		}
		IAppLogService service = (IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class),IAppLogService.class,"jaldalix.plugin.union");
		service.setUserID(userId);
	}

	public static void refreshHeaderInfo() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "48522bb73fabde22d6e9b787bf957399") != null) {
			return;
		}
		buildHeaderInfo(null);
	}

	private static void buildHeaderInfo(HashMap<String, Object> businessUnfold) {
		if (PatchProxy.proxy(new Object[]{businessUnfold}, null, changeQuickRedirect, true, "f5fe2e56f725d5280bea22ef0f680842") != null) {
			return;
		}
		// Both shown callers pass null, so each build starts from a fresh map. A non-null map
		// would be filled in place, with matching keys overwritten.
		HashMap<String, Object> header = (businessUnfold == null) ? new HashMap<String, Object>() : businessUnfold;
		// Login state comes from the open id, not the user id: a null or empty open id gives 0 and
		// any other value gives 1.
		header.put("user_is_login", TextUtils.isEmpty(UnionSdkManager.getInstance().getOpenId()) ? 0 : 1);
		header.put("unique_id", UnionSdkManager.getInstance().getUniqueId());
		header.put("usdk_version", UnionSdkManager.getInstance().getHostVersion().first);
		header.put("usdk_plugin_version", UnionSdkManager.getInstance().getSdkVersion().first);
		header.put("app_package", ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union")).getPackageName());
		header.put("game_type", CloudManager.getInstance().getGameType());
		header.put("device_id", UnionSdkManager.getInstance().getDid2());

		header.put("business_label", CloudManager.getInstance().getBusinessLabel());
		header.put("app_id", UnionSdkManager.getInstance().getConfig().appId);
		header.put("channel_op", "bsdk");

		// channel_id is added only when the wrapped application context is non-null. Its value is
		// the core data service's package channel, not the channelId passed to login.
		if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union") != null) {
			String channelId = null;
			ICoreDataService service = (ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class),ICoreDataService.class,"jaldalix.plugin.union");
			if (service != null) {
				channelId = service.getPackageChannel();
			}

			// A missing service and an empty package channel both fall back to "osdk".
			if (TextUtils.isEmpty(channelId)) {
				channelId = "osdk";
			}

			if (StringUtil.isNotNullOrEmpty(channelId)) {
				header.put("channel_id", channelId);
			}
		}

		IAppLogService service = (IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class),IAppLogService.class,"jaldalix.plugin.union");
		service.setHeaderInfo(header);
		// The map is stored only after setHeaderInfo returns, so an exception there leaves the
		// previous headerInfo in place.
		headerInfo = header;
	}

	public static HashMap<String, Object> getHeaderInfo() {
		// Returns the stored map itself, not a copy, so a caller's changes alter this shared map.
		return headerInfo;
	}
}
