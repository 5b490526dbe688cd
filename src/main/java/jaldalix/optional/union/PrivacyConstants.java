/*
 * String keys for privacy-related data. KEY_NECESSARY_PERMISSION is the JSON field name that
 * NecessaryPermissionInfo serializes.
 */
package jaldalix.optional.union;

/**
 * 隐私保护协议相关常量
 */
public class PrivacyConstants {
    public static final String KEY_NECESSARY_PERMISSION = "is_necessary_permission";
    public static final String KEY_PROTOCOL_INFO = "protocol_info";
    public static final String KEY_AGREE_PRIVACY_PROTECTION = "is_agree_privacy_protection";
    public static final String KEY_HANDLED_PERMISSIONS = "has_handled_permissions";
}
