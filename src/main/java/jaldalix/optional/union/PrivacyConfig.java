package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

/**
 * The "privacy_config" section of the settings: whether a denied permission request is reported
 * as a failure.
 */
public class PrivacyConfig {
    @SerializedName("should_show_permission_dialog")
    public boolean shouldShowPermissionDialog;

    public PrivacyConfig() {
    }
}
