/* Stand-in for the hot-patch hook interface: no patch is ever installed here. */
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
