// Stand-in for the captcha SDK's user info, in the package the project names.
package jaldalix.optional.union;

/**
 * Who the next verification is for.
 */
public class TuringUserInfo {
    public String deviceId;
    public String installId;
    public int userType;
    public String session;
    public String userId;

    public TuringUserInfo setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public TuringUserInfo setInstallId(String installId) {
        this.installId = installId;
        return this;
    }

    public TuringUserInfo setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public TuringUserInfo setSession(String session) {
        this.session = session;
        return this;
    }

    public TuringUserInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public TuringUserInfo setUserId(long userId) {
        return setUserId(String.valueOf(userId));
    }
}
