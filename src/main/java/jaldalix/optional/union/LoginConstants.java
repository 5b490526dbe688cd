/*
 * Groups two string constants: a stored-flag key and the module name Login.
 */
package jaldalix.optional.union;

public class LoginConstants {
   public interface Keys {
      public static final String KEY_AGREE_PROTOCOL = "key_cb_agree_protocol";
      public static final String MODULE_NAME = "Login";
   }
}
