// Stand-in for the pay SDK's login-failure result type (its name as the project has it), handed to
// the CJPay H5 view's loginFailure: the error code and message of the failed login.
package jaldalix.optional.union;

public class adyt {
    public int code;
    public String message;
}
