// Stand-in for the Toutiao open SDK's (sign-in) base response type, in the package the project names.
package jaldalix.optional.union;

/**
 * An answer from the sign-in app: errorCode 0 is success, -2 a cancel.
 */
public abstract class AuthBaseResponse {
    public int errorCode;
    public String errorMsg;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isCancel() {
        return errorCode == -2;
    }
}
