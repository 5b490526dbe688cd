/*
 * Resolves a string, drawable or color for a numeric resource id, each method in the same two
 * steps. It first offers the call to PatchProxy with its boxed argument and a method-specific key,
 * returning any patched result. Otherwise it wraps the application context for the plugin and
 * reads from the resources obtained for it. The only shared state is the static patchRedirect
 * field, and no call order is required.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Static lookups of strings, drawables and colors by resource id. Each lookup goes through the
 * resources obtained for "jaldalix.plugin.union" from the session's application context.
 */
public class ResourceHelper {
    /**
     * The redirect passed to PatchProxy.proxy by all three lookups.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static String getString2(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, null, patchRedirect, true, "b13b0ad173dca5f357b29f55e3076b05");
        // A non-null result replaces the lookup entirely, so the resource path below runs only
        // when proxy returns null.
        if (result != null) {
            return (String) result.result;
        }
        // UnionSdkManager must already hold an application context, because every call rebuilds
        // the context from it instead of caching one.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(i);
    }

    public static Drawable getDrawable2(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, null, patchRedirect, true, "6bec8752a49b5129bf52b17fa88df799");
        if (result != null) {
            return (Drawable) result.result;
        }
        // This builds the context the same way as getString2; an id missing from these resources
        // fails inside the Resources call.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(i);
    }

    public static int getColor2(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, null, patchRedirect, true, "a651689679ed1c00d59440a7fd12bceb");
        if (result != null) {
            // The patched value is cast to Integer and auto-unboxed, so a null in result.result
            // would throw NullPointerException here.
            return (Integer) result.result;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        // This getColor overload takes no theme argument and returns the packed color int for the
        // id.
        return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(i);
    }
}
