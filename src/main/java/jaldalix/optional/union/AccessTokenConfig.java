/*
 * Reads three boolean flags from the settings JSON stored under access_token_config and tests URLs
 * against four fixed substrings.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AccessTokenConfig {
    public static final String ACCESS_TOKEN_CONFIG_KEY = "access_token_config";

    @SerializedName("native_header")
    public boolean nativeHeader = true;
    @SerializedName("native_common_query")
    public boolean nativeCommonQuery = false;
    @SerializedName("bridge_common_params")
    public boolean bridgeCommonParams = false;

    /**
     * Never returns null: when parsing yields nothing, a fresh instance with the field defaults
     * (header on, both common-parameter flags off) is returned.
     */
    public static AccessTokenConfig getInstance() {
        AccessTokenConfig config = (AccessTokenConfig) ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(AccessTokenConfig.class, AccessTokenConfig.ACCESS_TOKEN_CONFIG_KEY), AccessTokenConfig.class, "jaldalix.plugin.union");
        if (config == null)
            return new AccessTokenConfig();
        return config;
    }

    /**
     * Plain substring matches anywhere in the URL, including path and query; null or empty input
     * returns false.
     */
    public static boolean isInternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("usdk")
                || url.contains("gsdk")
                || url.contains("gumiho")
                || url.contains("grelationship");
    }
}
