/*
 * Holds the task and union-mode switches read from settings under CONFIG_KEY, with defaults set in
 * code. load asks SettingsJsonParser for an instance and falls back to a freshly constructed one
 * when that yields null. isUnionModeEnabled then checks the current union mode from
 * UnionSdkManager against enableUnionModeList.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginStateManager {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Settings key whose JSON is parsed into this class by load.
     */
    public static final String CONFIG_KEY = "user_task_config";

    /**
     * Each SerializedName gives the JSON key the field maps to. By default only union mode 1 is
     * enabled.
     */
    @SerializedName("enable_union_mode_list")
    public List<Integer> enableUnionModeList = Collections.singletonList(1);

    /**
     * 强制不允许 CP 启动任务
     */
    @SerializedName("not_allow_cp_start_task_list")
    public List<Integer> notAllowCpStartTaskList = Collections.emptyList();

    /**
     * 强制不允许自动任务
     */
    @SerializedName("not_allow_auto_start_task_list")
    public List<Integer> notAllowAutoStartTaskList = Collections.emptyList();

    /**
     * 强制不允许始终展示
     */
    @SerializedName("not_allow_always_show_list")
    public List<Integer> notAllowAlwaysShowList = Arrays.asList(1);

    //礼包码前缀文案
    @SerializedName("game_cp_gift_receive_code_text")
    public String gameCpGiftReceiveCodeText;

    //礼包码复制文案
    @SerializedName("game_cp_gift_receive_code_copy_text")
    public String gameCpGiftReceiveCodeCopyText;

    /**
     * The gift-code texts default to the plugin's string resources, so they hold text even when no
     * settings value replaces them.
     */
    public LoginStateManager() {
        this.gameCpGiftReceiveCodeText = ResourceHelper.getString2(
            ZeusTransformUtils.mapRes(R.string.osdk_union_task_game_cp_gift_receive_code_text, "string", "osdk_union_task_game_cp_gift_receive_code_text"));
        this.gameCpGiftReceiveCodeCopyText = ResourceHelper.getString2(
            ZeusTransformUtils.mapRes(R.string.osdk_union_task_game_cp_gift_receive_code_copy_text, "string", "osdk_union_task_game_cp_gift_receive_code_copy_text"));
    }

    /**
     * Unless a patch result is returned, this never returns null: when the parser gives null, a
     * new instance carrying the constructor defaults is used.
     */
    public static LoginStateManager load() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "9b35987ebf80c1276f93c703960479b1");
        if (result != null) {
            return (LoginStateManager) result.result;
        }
        LoginStateManager config = (LoginStateManager) ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(LoginStateManager.class, CONFIG_KEY),LoginStateManager.class, "jaldalix.plugin.union");
        if (null == config) {
            config = new LoginStateManager();
        }
        return config;
    }

    public boolean isUnionModeEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c4677a4e063e1f46682eaf6a39699838");
        if (result != null) {
            return (Boolean) result.result;
        }
        // A null list turns union mode off for every mode.
        if (null == enableUnionModeList) {
            return false;
        }

        // Example: with the default list [1], mode 1 gives true and mode 2 gives false.
        int unionMode = UnionSdkManager.getInstance().getUnionMode();
        return enableUnionModeList.contains(unionMode);
    }
}
