/* Stand-in for the hot-patch hook: no patch is installed, so every call answers null and the
 * method body runs. */
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect,
            boolean isStatic, String methodId) {
        return null;
    }
}
