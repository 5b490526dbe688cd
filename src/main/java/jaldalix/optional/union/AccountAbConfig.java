/*
 * Holds the login style setting stored under account_ab_config. load() asks SettingsJsonParser for
 * an instance and falls back to a new one when it gets null. Every construction computes the
 * default loginStyle through defaultLoginStyle().
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AccountAbConfig {
   public static final String CONFIG_NAME = "account_ab_config";
   public static final int STYLE_CUSTOM = 3;
   public static final int STYLE_DEFAULT = 0;
   public static ChangeQuickRedirect patchRedirect;
   /**
    * Initialized by calling defaultLoginStyle() while the object is built, so UnionSdkManager is
    * queried for each new instance.
    */
   @SerializedName("login_style")
   public int loginStyle = this.defaultLoginStyle();
   
   /**
    * Returns STYLE_CUSTOM (3) when the union mode is 1 and STYLE_DEFAULT (0) for any other mode,
    * unless a patch supplies the result.
    */
   public int defaultLoginStyle() {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0c38187e20217ee30a9faddd7b350ea4");
      int n;
      if (proxy != null) {
         n = (int)proxy.result;
      } else {
         n = 0;
         if (UnionSdkManager.getInstance().getUnionMode() == 1) {
            return 3;
         }
      }
      return n;
   }
   
   public static AccountAbConfig load() {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object)null, patchRedirect, true, "80fa3ba09d9aa9c99df8760cbeee096a");
      if (proxy != null) {
         return (AccountAbConfig)proxy.result;
      }
      AccountAbConfig accountAbConfig = (AccountAbConfig) ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(AccountAbConfig.class, "account_ab_config"), AccountAbConfig.class, "jaldalix.plugin.union");
      // A null parse result becomes a default instance, so the unpatched path never returns null.
      if (accountAbConfig == null) {
         accountAbConfig = new AccountAbConfig();
      }
      return accountAbConfig;
   }
}
