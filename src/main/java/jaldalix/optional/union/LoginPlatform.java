/*
 * Lists the four login platforms, each fixed at construction to a channel code from
 * LoginChannelNames. Name, alias and rank start unset and are filled in later through setters.
 * Each enum constant is a single process-wide instance, so such a set is seen by every reader.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public enum  LoginPlatform {

    Toutiao(LoginChannelNames.TOUTIAO_CHANNEL),
    Aweme(LoginChannelNames.AWEME_CHANNEL),
    Mobile (LoginChannelNames.MOBILE_CHANNEL),
    Device (LoginChannelNames.GUEST_CHANNEL);

    public static ChangeQuickRedirect patchRedirect;

    private String channelName;
    private String channelAlias;
    /**
     * 渠道代号
     */
    private String channelCode;
    private int rank;

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelAlias() {
        return channelAlias;
    }

    public void setChannelAlias(String channelAlias) {
        this.channelAlias = channelAlias;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setRank(int rank) { this.rank = rank; }

    public int getRank() { return rank; }

    /** Passport platform id: the channel code. */
    public String getPlatformId() { return channelCode; }

    /** Passport platform name: the channel name set at initialisation, else the channel code. */
    public String getPlatformName() { return channelName != null ? channelName : channelCode; }

    /** Passport platform app id: the channel alias set at initialisation, else the channel code. */
    public String getPlatformAppId() { return channelAlias != null ? channelAlias : channelCode; }

    /** No platform carries its own sign-in client key; callers fall back to the SDK-wide key. */
    public String getClientKey() { return null; }

    /**
     * Only the channel code is set here, and unlike the other three fields it has no setter.
     */
    LoginPlatform (String channelCode) {
        this.channelCode = channelCode;
    }
}
