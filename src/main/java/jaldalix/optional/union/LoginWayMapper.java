/*
 * Maps a loginWay (2 phone, 3 Douyin, 4 Toutiao, 5 device) to the platform key that PlatformIcons
 * uses (1 device, 2 phone, 3 Toutiao, 4 Douyin). Unknown ways give 0, which PlatformIcons does not
 * know either.
 */
package jaldalix.optional.union;

public class LoginWayMapper {
    public static int toPlatformId(int loginWay) {
        switch (loginWay) {
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 3;
            case 5:
                return 1;
            default:
                return 0;
        }
    }
}
