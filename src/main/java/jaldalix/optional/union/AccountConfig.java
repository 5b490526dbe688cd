/*
 * Holds account and login settings stored under account_config: boolean allow flags, delays, a
 * list of panel codes, and default texts for notices and hints. load() asks SettingsJsonParser for
 * an instance and falls back to a plain new one when the result is null, so the field initializers
 * are the values callers get when nothing was parsed. The nested ClientKeys exposes one sign-in
 * alias taken from AccountSdkConfig.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Arrays;
import java.util.List;

public class AccountConfig {
   public static final String CONFIG_NAME = "account_config";
   /**
    * loginFailStyle starts at STATE_UNSET (-1) and underAgeWarningSwitch at STATE_ON (1), the same
    * values as these constants.
    */
   public static final int STATE_OFF = 0;
   public static final int STATE_ON = 1;
   public static final int STATE_UNSET = -1;
   public static ChangeQuickRedirect patchRedirect;
   @SerializedName("allow_back_phone_login")
   public boolean allowBackPhoneLogin = false;
   @SerializedName("allow_back_real_name")
   public boolean allowBackRealName = false;
   @SerializedName("allow_back_upgrade")
   public boolean allowBackUpgrade = false;
   @SerializedName("allow_close_phone_login")
   public boolean allowClosePhoneLogin = false;
   @SerializedName("allow_close_real_name")
   public boolean allowCloseRealName = false;
   @SerializedName("allow_close_upgrade")
   public boolean allowCloseUpgrade = false;
   /**
    * This and the other text fields hold default Chinese texts that stay in place when no settings
    * are parsed.
    */
   @SerializedName("offline_notice_device")
   public String offlineNoticeDevice = "亲爱的玩家，根据法律规定，试玩用户只能体验1小时，您即将下线休息。去升级账号";
   @SerializedName("offline_notice_not_real_name")
   public String offlineNoticeNotRealName = "亲爱的玩家，根据法律规定，未进行实名认证的用户只能试玩1小时，您即将下线休息。去实名认证";
   @SerializedName("offline_notice_juveniles")
   public String offlineNoticeJuveniles = "亲爱的玩家，由于您未达到法定年龄，游戏时间受到限制，5分钟后即将下线休息。";
   @SerializedName("first_login_cloud_request_delay")
   public int firstLoginCloudRequestDelay = 0;
   @SerializedName("health_curfew_hints")
   public String healthCurfewHints = "亲爱的玩家，根据未成年人保护规则，您只能于节假日、周五、六、日的20点-21点登录游戏。您今日无法继续体验游戏，请合理安排时间";
   /**
    * This and healthTimeoutHints contain one %s placeholder, so they are format templates that
    * take a single argument; String.format with no argument throws MissingFormatArgumentException.
    */
   @SerializedName("health_force_exit_hints")
   public String healthForceExitHints = "亲爱的玩家，您今日的累积时长已超过%s小时，根据未成年人保护规则，您今日无法继续体验游戏。请合理安排游戏时间，享受健康生活";
   @SerializedName("health_timeout_hints")
   public String healthTimeoutHints = "您的累计试玩时间已达到%s小时，由于您未完成实名认证，您将无法继续体验游戏。";
   @SerializedName("login_cancel_hints")
   public String loginCancelHints = "取消登录";
   @SerializedName("login_fail_hints")
   public String loginFailHints = "登陆失败";
   @SerializedName("login_fail_style")
   public int loginFailStyle = -1;
   @SerializedName("not_login_hints")
   public String notLoginHints = "请先登录";
   @SerializedName("phone_login_hints")
   public String phoneLoginHints = "亲爱的用户，根据国家相关政策，您需要登录后才能继续游戏";
   @SerializedName("real_name_fail_hints")
   public String realNameFailHints = "无法验证实名信息，请检查网络是否正常";
   @SerializedName("refresh_user_info_delay")
   public int refreshUserInfoDelay;
   @SerializedName("show_panel_code_list")
   public List<Integer> showPanelCodeList = Arrays.asList(new Integer[]{101101});
   @SerializedName("under_age_warning_hints")
   public String underAgeWarningHints = "检测到您为未成年用户。\n根据未成年人保护规则，为了保护您的身心健康，您只能于节假日、周五、六、日的20点-21点登录游戏。\n请注意劳逸结合，合理安排时间！";
   @SerializedName("under_age_warning_switch")
   public int underAgeWarningSwitch = 1;

   /**
    * Sign-in client keys of the SDK, used when a platform carries none: the channel alias that the
    * account SDK registers for the platform.
    */
   public static class ClientKeys {
      public static String toutiao = AccountSdkConfig.ClientKeys.toutiaoChannelAlias;
   }
   
   public static AccountConfig load() {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object)null, patchRedirect, true, "1745700976c7a6fc2ae037083b7409b8");
      if (proxy != null) {
         return (AccountConfig)proxy.result;
      }
      AccountConfig accountConfig = (AccountConfig) ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(AccountConfig.class, "account_config"), AccountConfig.class, "jaldalix.plugin.union");
      // The null fallback means the unpatched path never returns null.
      if (accountConfig == null) {
         accountConfig = new AccountConfig();
      }
      return accountConfig;
   }
}
