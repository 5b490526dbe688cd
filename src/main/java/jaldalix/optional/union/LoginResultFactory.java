/*
 * Builds UserTask login results in three shapes. createVerified keeps the caller's message and
 * marks the result verified, createUnverified takes its message from UnionTaskErrorMessages by
 * code and marks it unverified, and createEmpty hands an error code to createUnverified with empty
 * token and extra. Each method first passes its arguments to PatchProxy and, if a result comes
 * back, returns that instead of building one.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Factory class for creating different types of login results.
 */
public class LoginResultFactory {
    /**
     * Shared by all three static methods; each passes it to PatchProxy.proxy with a null target,
     * since there is no instance.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 创建未验证的登录结果
     */
    public static UserTask createUnverified(String token, int code, String extra) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{token, new Integer(code), extra}, null, patchRedirect, true, "8d70524114b5683e08301c001ada8586");
        if (patchProxyResult != null) {
            return (UserTask) patchProxyResult.result;
        }
        // The text depends on the code alone, so a caller cannot give an unverified result a
        // message that differs from its code.
        String errorMessage = UnionTaskErrorMessages.getErrorMessage(code);
        UserTask result = new UserTask(token, code, errorMessage);
        result.setVerified(false);
        result.setExtra(extra);
        return result;
    }

    /**
     * 创建空白结果
     */
    public static UserTask createEmpty(int errorCode) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(errorCode)}, null, patchRedirect, true, "7beef683a9887003b010003dc654abe9");
        if (patchProxyResult != null) {
            return (UserTask) patchProxyResult.result;
        }
        // Example: createEmpty(5) gives token "", code 5, the message looked up for 5, verified
        // false and extra "".
        return createUnverified("", errorCode, "");
    }

    /**
     * 创建已验证的登录结果
     */
    public static UserTask createVerified(String token, int code, String message, String extra) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{token, new Integer(code), message, extra}, null, patchRedirect, true, "f61a77f6cc14a43a50ea1970f5c8c1c3");
        if (patchProxyResult != null) {
            return (UserTask) patchProxyResult.result;
        }
        // Unlike createUnverified, the message is taken as given and no lookup is done.
        UserTask result = new UserTask(token, code, message);
        result.setVerified(true);
        result.setExtra(extra);
        return result;
    }
}
