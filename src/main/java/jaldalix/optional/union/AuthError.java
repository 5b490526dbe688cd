/*
 * Error of a platform authorisation or of its passport login: the error code (as the platform
 * gives it, a string) and its message.
 */
package jaldalix.optional.union;

public class AuthError {
    public String errorCode;
    public String errorMessage;

    public AuthError() {
    }

    public AuthError(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "AuthError{code='" + errorCode + "', message='" + errorMessage + "'}";
    }
}
