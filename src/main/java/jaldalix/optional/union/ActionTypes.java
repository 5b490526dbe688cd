/*
 * String constants naming three action kinds: login, pay and share.
 */
package jaldalix.optional.union;

public class ActionTypes {
    public static final String LOGIN = "login";
    public static final String PAY = "pay";
    public static final String SHARE = "share";
}
