/*
 * Gson target of the "privacy_config" settings section: whether a denied permission request is
 * reported to the host as a failure of the privacy flow.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

public class PrivacyConfig {
    @SerializedName("should_show_permission_dialog")
    public boolean shouldShowPermissionDialog = false;

    public PrivacyConfig() {
    }
}
