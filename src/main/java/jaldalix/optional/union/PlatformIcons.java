/*
 * Maps between integer keys 1 to 4, LoginPlatform values, name strings and drawable icons.
 * toPlatformType and getPlatformName read a key, getIconIndex turns a platform back into the same
 * numbering, and getPlatformIcon accepts that number, so a platform's icon is
 * getPlatformIcon(context, getIconIndex(platform)). getCategoryCode groups platforms into code 2
 * or 1. Unknown input falls back to null, "unknown", 1 or the device icon depending on the method.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * 平台图标映射
 */
public class PlatformIcons {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据key获取登录平台，未知key返回null
     */
    public static LoginPlatform toPlatformType(int key) {
        // Any key outside 1 to 4, for example 0 or 5, gives null, so callers must check the result
        // before switching on it.
        switch (key) {
            case 1:
                return LoginPlatform.Device;
            case 2:
                return LoginPlatform.Mobile;
            case 3:
                return LoginPlatform.Toutiao;
            case 4:
                return LoginPlatform.Aweme;
            default:
                return null;
        }
    }

    /**
     * Key 2 maps to "phone" and key 4 to "douyin" rather than the enum names Mobile and Aweme; any
     * other key gives "unknown".
     */
    public static String getPlatformName(int key) {
        switch (key) {
            case 1:
                return "device";
            case 2:
                return "phone";
            case 3:
                return "toutiao";
            case 4:
                return "douyin";
            default:
                return "unknown";
        }
    }

    /**
     * 获取登录平台的分类代码
     * 2: 头条、抖音、手机登录
     * 1: 其他
     */
    public static int getCategoryCode(LoginPlatform loginName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loginName}, null, changeQuickRedirect, true,
                "c7effa5596a87eebbcaf985353046da4");
        if (result != null) {
            return (Integer) result.result;
        }
        // Switching on a null enum throws NullPointerException, so a null from toPlatformType for
        // an unknown key must not be passed in here.
        switch (loginName) {
            case Toutiao:
            case Aweme:
            case Mobile:
                // For example Mobile gives 2 and Device gives 1; every platform other than the
                // three listed falls through to 1.
                return 2;
            default:
                return 1;
        }
    }

    /**
     * 根据登录平台获取图标编号
     * 1：设备Id登录
     * 2: 手机登录
     * 3: 今日头条登录
     * 4: 抖音登录
     */
    public static int getIconIndex(LoginPlatform loginName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loginName}, null, changeQuickRedirect, true,
                "1e30488b6aaf9e214707055f408be8d3");
        if (result != null) {
            return (Integer) result.result;
        }
        // Same non-null requirement as getCategoryCode; because Device and every other platform
        // map to 1, getIconIndex(toPlatformType(k)) returns k for each k from 1 to 4.
        switch (loginName) {
            case Toutiao:
                return 3;
            case Aweme:
                return 4;
            case Mobile:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * 根据图标编号获取图标
     * 1：设备Id登录
     * 2: 手机登录
     * 3: 今日头条登录
     * 4: 抖音登录
     */
    public static Drawable getPlatformIcon(Context context, int key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(key)}, null,
                changeQuickRedirect, true, "42974546e817d16d728d88661646d775");
        if (result != null) {
            return (Drawable) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,
                "jaldalix.plugin.union");;
        // A null context after wrapping yields null instead of an icon.
        if(context == null) {
            return null;
        }
        // Each case resolves its R id through ZeusTransformUtils.mapRes with the resource type and
        // name before reading it from the plugin's resources; an unknown key gets the device icon,
        // the same as key 1.
        switch (key) {
            case 1:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_device, "drawable", "icon_device"));
            case 2:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_mobile, "drawable", "icon_mobile"));
            case 3:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_tt, "drawable", "icon_tt"));
            case 4:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_dy, "drawable", "icon_dy"));
            default:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_device, "drawable", "icon_device"));
        }
    }

    /**
     * 获取设备登录图标
     */
    public static Drawable getDeviceIcon(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "72cf1e73071f824fff858ffee9f58c6d");
        if (result != null) {
            return (Drawable) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,
                "jaldalix.plugin.union");;
        // Gives the same drawable as getPlatformIcon with key 1, and null for a null context.
        return context != null ? ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_device, "drawable", "icon_device")) : null;
    }
}
