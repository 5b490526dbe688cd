/*
 * Releases the state the login pages keep beyond LoginActivity: the last failed SMS send, which
 * SmsRequester remembers across sends.
 */
package jaldalix.optional.union;

public class LoginPageCleaner {
    public static void clear() {
        SmsRequester.lastSentCode = null;
    }
}
