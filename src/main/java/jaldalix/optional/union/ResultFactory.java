/*
 * Builds the UserInfoResult values handed to the host's account callbacks: a code and message,
 * with the user's data after a login, and the fixed failures (login failed, login cancelled, not
 * logged in) whose texts come from the account config.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.UserSdkData;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

public class ResultFactory {
    public static final int CODE_FAILURE = -1;
    /** The code the login page reports when the player closes it. */
    public static final int CODE_CANCELLED = -100030;
    public static final int CODE_NOT_LOGGED_IN = -1201;

    public static UserInfoResult create(int code, String message) {
        UserInfoResult result = new UserInfoResult();
        result.code = code;
        result.message = message;
        return result;
    }

    public static UserInfoResult createWithUserData(int code, String message, UserSdkData userData) {
        UserInfoResult result = create(code, message);
        result.data = userData;
        return result;
    }

    public static UserInfoResult defaultFailure() {
        return create(CODE_FAILURE, AccountConfig.load().loginFailHints);
    }

    public static UserInfoResult sessionExpired() {
        return create(CODE_CANCELLED, AccountConfig.load().loginFailHints);
    }

    public static UserInfoResult notLoggedIn() {
        return create(CODE_NOT_LOGGED_IN, AccountConfig.load().notLoginHints);
    }
}
