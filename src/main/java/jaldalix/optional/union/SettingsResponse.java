/*
 * Gson model of the settings JSON, where data.settings carries privacy_protection_config and
 * privacy_config. Both getters return null when any level is missing, and
 * PrivacyProtocolConfig.getInstance then falls back to defaults.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class SettingsResponse {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public SettingsEnvelope data;

    /**
     * Nested objects absent from the JSON stay null, so callers must check each level.
     */
    public static class PrivacySettings {
        @SerializedName("privacy_protection_config")
        public PrivacyProtocolConfig privacyProtectionConfig;
        @SerializedName("privacy_config")
        public PrivacyConfig privacyConfig;

        public PrivacySettings() {
        }
    }

    public static class SettingsEnvelope {
        @SerializedName("settings")
        public PrivacySettings settings;

        public SettingsEnvelope() {
        }
    }

    public SettingsResponse() {
    }

    /**
     * Returns null when data or settings is absent, and also when privacy_config itself was
     * omitted.
     */
    public PrivacyConfig getPrivacyConfig() {
        if (this.data != null && this.data.settings != null) {
            return this.data.settings.privacyConfig;
        }
        return null;
    }

    public PrivacyProtocolConfig getPrivacyProtectionConfig() {
        if (this.data == null || this.data.settings == null) {
            return null;
        }
        return this.data.settings.privacyProtectionConfig;
    }
}
