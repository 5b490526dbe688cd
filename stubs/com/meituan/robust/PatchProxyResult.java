/* Stand-in for the hot-patch hook result: what a patched method would return. */
package com.meituan.robust;

public class PatchProxyResult {
    public Object result;
}
