/*
 * Maps a login type (1 device, 2 phone, 3 Toutiao, 4 Douyin) onto the login way stored with an
 * account; the two share these keys, and any other type is stored as 0 (no known way).
 */
package jaldalix.optional.union;

public class LoginWayUtils {

    public static int fromLoginType(int loginType) {
        return loginType >= 1 && loginType <= 4 ? loginType : 0;
    }
}
