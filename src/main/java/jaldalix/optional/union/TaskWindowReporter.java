/*
 * Sends task-window show and click events through UnionSdkManager.sendLog. Both use one parameter
 * object built by buildEventParams, which reads the user id, open id, app name and app id from the
 * SDK and adds the window's product id and sub type. A click event adds click_loc on top of those
 * fields.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务弹窗埋点上报工具类
 * Task Window Event Reporter
 */
public class TaskWindowReporter {
    public static ChangeQuickRedirect patchRedirect;
    // event names
    public static final String EVENT_WINDOW_SHOW = "task_window_show";
    public static final String EVENT_WINDOW_CLICK = "task_window_click";

    // common params keys
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_SDK_OPEN_ID = "sdk_open_id";
    public static final String KEY_GAME_NAME = "game_name";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_WINDOW_PRODUCT_ID = "window_product_id";
    public static final String KEY_WINDOW_SUB_TYPE = "window_sub_type";

    // click event keys
    public static final String KEY_CLICK_LOC = "click_loc";
    public static final String VALUE_TASK = "task";

    // click_loc values
    public static final String KEY_RESULT = "result";
    public static final String VALUE_GET = "get";
    public static final String VALUE_COPY = "copy";
    public static final String VALUE_CLOSE = "close";

    /**
     * A null productId or subType leaves that key out, because JSONObject.put with a null value
     * removes the name.
     */
    private static JSONObject buildEventParams(String productId, String subType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{productId, subType}, null, patchRedirect, true, "ff46f058c7be1e366256f386da818333");
        if (patchProxyResult != null) {
            return (JSONObject) patchProxyResult.result;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_USER_ID, UnionSdkManager.getInstance().getUserId());
            params.put(KEY_SDK_OPEN_ID, UnionSdkManager.getInstance().getOpenId());
            // The app name is read with the SDK's application context wrapped for the plugin
            // package.
            params.put(KEY_GAME_NAME, AppInfoUtil.getAppName((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
            params.put(KEY_APP_ID, UnionSdkManager.getInstance().getConfig().appId);
            params.put(KEY_WINDOW_PRODUCT_ID, productId);
            params.put(KEY_WINDOW_SUB_TYPE, subType);
        } catch (JSONException e) {
            e.printStackTrace();
            // On any put failure the partly filled object is dropped, and an empty one is returned
            // so the event is still sent.
            return new JSONObject();
        }
        return params;
    }

    /**
     * 弹窗曝光
     *
     * @param productId 弹窗产品ID
     * @param subType   弹窗子类型
     */
    public static void reportWindowShow(String productId, String subType) {
        if (PatchProxy.proxy(new Object[]{productId, subType}, null, patchRedirect, true, "964f2d6c5faf2ba40db155b85a70c24a") != null) {
            return;
        }
        // The show event is sent even if building the params failed, in which case it carries
        // none.
        JSONObject params = buildEventParams(productId, subType);
        UnionSdkManager.getInstance().sendLog(EVENT_WINDOW_SHOW, params);
    }

    /**
     * 弹窗点击
     *
     * @param productId 弹窗产品ID
     * @param subType   弹窗子类型
     * @param clickLoc  点击位置
     */
    public static void reportWindowClick(String productId, String subType, String clickLoc) {
        if (PatchProxy.proxy(new Object[]{productId, subType, clickLoc}, null, patchRedirect, true, "053a1f8a6db923d4f5a652d688c65042") != null) {
            return;
        }
        // Gets a fresh object on each call, so adding click_loc does not affect other events.
        JSONObject params = buildEventParams(productId, subType);
        try {
            // If this put throws, sendLog is skipped and the click goes unreported, unlike the
            // show event.
            params.put(KEY_CLICK_LOC, clickLoc);
            UnionSdkManager.getInstance().sendLog(EVENT_WINDOW_CLICK, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
