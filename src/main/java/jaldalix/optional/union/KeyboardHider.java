/*
 * Hides the soft keyboard when a touch goes down outside the focused EditText. onActivityTouch
 * reacts only to ACTION_DOWN, takes the activity's focused view and asks shouldHideKeyboard, which
 * chooses one of two hit tests: a screen-coordinate test against the parent when that parent has
 * the custom_clear_edittext id, or a window-coordinate test against the field itself. When hiding
 * is wanted, hideSoftInput asks the InputMethodManager of the SDK application context to close the
 * keyboard for the field's window token.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 键盘隐藏辅助类
 * 用于点击输入框外区域时隐藏键盘
 */
public class KeyboardHider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 处理触摸事件，隐藏键盘
     *
     * @param activity Activity实例
     * @param ev       触摸事件
     */
    public static void onActivityTouch(Activity activity, MotionEvent ev) {
        if (PatchProxy.proxy(new Object[]{activity, ev}, null, changeQuickRedirect, true,
                "628ca1d6ee2a17df97275ca710a68e22") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity,Activity.class,
                "jaldalix.plugin.union");;
        // Only the first touch of a gesture is checked; move and up events pass through without
        // any effect.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = (activity.getCurrentFocus());
            // With no focused view there is no window token to close the keyboard for, so nothing
            // happens.
            if (focusedView != null && shouldHideKeyboard(focusedView, ev)) {
                hideSoftInput(focusedView.getWindowToken());
            }
        }
    }

    /**
     * 判断是否应该隐藏键盘
     *
     * @param focusedView 当前焦点View
     * @param ev          触摸事件
     * @return true-应该隐藏键盘
     */
    private static boolean shouldHideKeyboard(View focusedView, MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{focusedView, ev}, null, changeQuickRedirect, true,
                "5c0b80c192fb3ee5c647f5e495ba3bff");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Focus on anything other than an EditText, such as a button, never hides the keyboard and
        // returns false.
        if ((focusedView != null && ((ZeusTransformUtils.instanceOf(focusedView,EditText.class))))) {
            View v = ((View) ZeusTransformUtils.preCheckCast(focusedView.getParent(),View.class,
                    "jaldalix.plugin.union"));
            // 检查父View是否为自定义清除输入框
            int keyView = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                    "jaldalix.plugin.union"),Context.class,
                    "jaldalix.plugin.union"),
                    "jaldalix.plugin.union"),
                    "custom_clear_edittext","id",
                    ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                            "jaldalix.plugin.union"),Context.class,
                            "jaldalix.plugin.union")).getPackageName(),
                    "jaldalix.plugin.union");
            // When the parent carries the custom_clear_edittext id, the test uses the parent's
            // bounds instead of the field's, so a touch anywhere inside that parent keeps the
            // keyboard open; raw coordinates are used because isPointInView measures with
            // getLocationOnScreen.
            if (v.getId() == keyView) {
                return !isPointInView(v, (int) ev.getRawX(), (int) ev.getRawY());
            } else {
                // Otherwise the event's getX and getY are compared with the field's location in
                // its window.
                return isTouchOutsideView(focusedView, ev);
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     *
     * @param windowToken 窗口Token
     */
    private static void hideSoftInput(IBinder windowToken) {
        if (PatchProxy.proxy(new Object[]{windowToken}, null, changeQuickRedirect, true,
                "2d406c7f90ec4506fba19e79e3d1880b") != null) {
            return;
        }
        windowToken = ((IBinder) ZeusTransformUtils.wrapperContextForParams(windowToken,IBinder.class,
                "jaldalix.plugin.union"));
        // getWindowToken gives null for a view that is not attached to a window, and then no hide
        // request is sent; HIDE_NOT_ALWAYS is the flag passed with the request.
        if (windowToken != null) {
            ((InputMethodManager) ZeusTransformUtils.preCheckCast(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                    "jaldalix.plugin.union"),Context.class,
                    "jaldalix.plugin.union")).getSystemService(Context.INPUT_METHOD_SERVICE),InputMethodManager.class,
                    "jaldalix.plugin.union")).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点是否在View区域内
     *
     * @param view 目标View
     * @param x    X坐标
     * @param y    Y坐标
     * @return true-在区域内
     */
    private static boolean isPointInView(View view, int x, int y) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(x), new Integer(y)}, null,
                changeQuickRedirect, true, "57e86d9f04233a187117413b50fff1c4");
        if (result != null) {
            return (Boolean) result.result;
        }
        // A null view counts as not containing the point, so shouldHideKeyboard would then report
        // that the keyboard should hide.
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Bounds use the measured size and are inclusive on every edge; for example left 100 and
        // width 50 give right 150, and x = 150 still counts as inside.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * 判断触摸是否在View外部
     *
     * @param view 目标View
     * @param ev   触摸事件
     * @return true-在外部
     */
    private static boolean isTouchOutsideView(View view, MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, ev}, null, changeQuickRedirect, true,
                "2e7f19ed8d93d684c0a90f132c5f45ce");
        if (result != null) {
            return (Boolean) result.result;
        }
        int[] leftTop = {0, 0};
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = view.getHeight() + top;
        int right = view.getWidth() + left;

        // These bounds are exclusive, unlike isPointInView: a touch exactly on an edge, such as x
        // equal to left, counts as outside.
        return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
    }

}
