/*
 * Serializable error value holding a code and a message, with value equality. Two instances are
 * equal when the codes match and the messages are equal, and hashCode combines the same two fields
 * so that equal objects hash alike.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.Serializable;
import java.util.Arrays;

public class ErrorInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, "400fd49dda538ae28f38a8b6447e61b5");
        if (proxyResult != null) {
            return (Boolean)proxyResult.result;
        } else if (ZeusTransformUtils.instanceOf(o, ErrorInfo.class)) {
            ErrorInfo info = (ErrorInfo)ZeusTransformUtils.preCheckCast(o, ErrorInfo.class, "jaldalix.plugin.union");
            // A null message equals only another null message. For example, (5,"a") equals (5,"a") but not
            // (5,"b"); a null cast result falls back to identity.
            return info != null ? this.code == info.code && (this.message == null ? info.message == null : this.message.equals(info.message)) : super.equals(o);
        } else {
            // Anything that is not an ErrorInfo compares by identity through Object.equals.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "791d44f937f8abcc837955e018185493");
        // Arrays.hashCode accepts a null message and hashes it as 0, with the code boxed as an
        // Integer.
        return proxyResult != null ? (Integer)proxyResult.result : Arrays.hashCode(new Object[]{this.code, this.message});
    }
}
