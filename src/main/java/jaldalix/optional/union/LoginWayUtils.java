/*
 * Maps a login type (1 device, 2 phone, 3 Toutiao, 4 Douyin) onto the login way stored with an
 * account (5 device, 2 phone, 4 Toutiao, 3 Douyin), the numbering LoginHelper sets and
 * LoginWayMapper reverses; any other type is stored as 0 (no known way).
 */
package jaldalix.optional.union;

public class LoginWayUtils {

    public static int fromLoginType(int loginType) {
        return loginType >= 1 && loginType <= 4 ? new int[]{5, 2, 4, 3}[loginType - 1] : 0;
    }
}
