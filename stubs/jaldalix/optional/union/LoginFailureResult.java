// Stand-in for the pay SDK's login-failure result type, handed to the CJPay H5 view's
// loginFailure: the error code and message of the failed login.
package jaldalix.optional.union;

public class LoginFailureResult {
    public int code;
    public String message;
}
