/*
 * What LoginRequest sends to finish a login: where it came from, the account's user type, open id,
 * token, channel id and login way, and the host-facing user data of the login flow.
 */
package jaldalix.optional.union;

public class LoginParams {
    private String source;
    private int userType;
    private String openId;
    private String token;
    private String channelId;
    private int loginWay;
    private Object userData;

    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public void setUserType(int userType) { this.userType = userType; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public int getLoginWay() { return loginWay; }
    public void setLoginWay(int loginWay) { this.loginWay = loginWay; }
    public void setUserData(Object userData) { this.userData = userData; }
}
