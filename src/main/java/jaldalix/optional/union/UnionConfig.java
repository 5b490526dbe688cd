package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.google.gson.annotations.SerializedName;

/**
 * Union module settings parsed in UnionSdkManager's constructor through ConfigJsonParser; each
 * field maps to its named JSON key.
 */
public class UnionConfig extends CommonConfig {

    // 登录失败的提示样式
    @SerializedName("login_fail_style")
    public int loginFailStyle = 0;

    @SerializedName("disable_health_service")
    public boolean disableHealthService;

    // 是否开启必要权限检查
    @SerializedName("is_necessary_permission")
    public boolean necessaryPermission = false;

    // 是否请求电话权限
    @SerializedName("is_request_permission_phone")
    public boolean requestPermissionPhone = false;

    // Whether a denied permission request counts as a failure; set from the privacy settings.
    @SerializedName("should_show_permission_dialog")
    public boolean shouldShowPermissionDialog = false;

    @SerializedName("game_type")
    public int gameType;
}
