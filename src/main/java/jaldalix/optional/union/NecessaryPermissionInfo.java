/*
 * Gson payload with the is_necessary_permission field; each instance takes its default from the
 * SDK config when it is created.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

public class NecessaryPermissionInfo {
    @SerializedName(PrivacyConstants.KEY_NECESSARY_PERMISSION)
    public boolean necessaryPermission = UnionSdkManager.getInstance().getConfig().necessaryPermission;
}
