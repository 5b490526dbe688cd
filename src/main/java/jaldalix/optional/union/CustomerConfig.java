/*
 * Holds customer support contact details parsed from the cached settings entry under
 * customer_config. Built-in defaults cover phone, email and service hours, and a default instance
 * is returned when parsing yields null.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CustomerConfig {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String CUSTOMER_CONFIG_KEY = "customer_config";

	@SerializedName("contact_phone")
	public String contactPhone = "000-0000-000";

	@SerializedName("contact_email")
	public String contactEmail = "support@mail.example";

	@SerializedName("online_service_time")
	public String onlineServiceTime = "8:00-24:00";

	public CustomerConfig(){};

	public static CustomerConfig getInstance() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "f15baa904f809d30c1b18ad0693f2dd5");
		if (proxyResult != null) {
			return (CustomerConfig) proxyResult.result;
		}
		// Each call parses the settings again and nothing is cached here, so every call reflects
		// the current settings content.
		CustomerConfig config = (CustomerConfig) ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(CustomerConfig.class, CUSTOMER_CONFIG_KEY),CustomerConfig.class,"jaldalix.plugin.union");
		if (config == null) {
			config = new CustomerConfig();
		}
		return config;
	}
}
