// Stand-in for the captcha SDK's verification callback, in the package the project names.
package jaldalix.optional.union;

public interface TuringVerifyCallback {
    /** The dialog closed without a verification (the code says why). */
    void onFail(int code);

    /** code 0: verified. */
    void onResult(int code, String url, String event);
}
