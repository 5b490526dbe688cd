/*
 * The operational popup pages of a session: after each login it fetches the popup list from the
 * game server, loads each page ahead in a PopupWebView and queues it in the host's PopupManager;
 * when its turn comes, WebPopupActivity shows it (acquire) and gives it back when closed (release).
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both collections below are read and changed only while holding the pool lock, because the
 * network callback, PopupManager and WebPopupActivity reach them from different call paths.
 */
public class PopupWebViewManager {
    private static final String TAG = "PopupWebViewManager";
    public static final PopupWebViewManager instance = new PopupWebViewManager();

    /**
     * Preloaded views keyed by key(type, itemId); a key holds at most one view at a time.
     */
    private static final Map<String, PopupWebView> pool = new HashMap<>();
    /**
     * Views an activity has taken through acquire and not yet given back through release.
     */
    private static final Set<PopupWebView> shown = new HashSet<>();

    public interface PopupApi {
        @GET("gsdk/usdk/popup/list")
        Call<PopupListResponse> getPopupList(@Query("sdk_open_id") String openId);
    }

    public static class PopupListResponse extends BaseResponse {
        @SerializedName("data")
        public PopupList data;
    }

    public static class PopupList {
        @SerializedName("popups")
        public List<PopupItem> popups;
    }

    public static class PopupItem {
        @SerializedName("window_id")
        public int windowId;
        @SerializedName("type")
        public int type;
        @SerializedName("item_id")
        public long itemId;
        @SerializedName("url")
        public String url;
    }

    public void fetchPopupTypeList() {
        ServiceManager.getService(IRetrofitService.class).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
                .create(PopupApi.class).getPopupList(UnionSdkManager.getInstance().getOpenId())
                .enqueue(new Callback<PopupListResponse>() {
                    @Override
                    public void onResponse(Call<PopupListResponse> call, SsResponse<PopupListResponse> response) {
                        PopupListResponse body = response.body();
                        // Any missing layer of the response ends the fetch quietly, and nothing is
                        // queued.
                        if (body == null || !body.isSuccess() || body.data == null || body.data.popups == null) {
                            return;
                        }
                        for (PopupItem item : body.data.popups) {
                            // Items whose URL fails the bridge's check are skipped entirely: no
                            // preload and no popup window.
                            if (BridgeService.INSTANCE.isValidUrl(item.url)) {
                                queue(item);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PopupListResponse> call, Throwable t) {
                        // A failed fetch is only logged; nothing retries it in this class.
                        ALogger.e(TAG, "popup list failed", t);
                    }
                });
    }

    private void queue(final PopupItem item) {
        final Context context = UnionSdkManager.getInstance().getAppContext();
        synchronized (pool) {
            // A later item with the same type and itemId replaces the earlier view. For example,
            // type 2 and item 15 both land on the key "2:15".
            PopupWebView previous = pool.put(key(item.type, item.itemId), new PopupWebView(context, item.type, item.itemId, item.url));
            // A replaced view that is still on screen is not destroyed here; its activity destroys
            // it through release.
            if (previous != null && !shown.contains(previous)) {
                previous.destroyWebView();
            }
        }
        // The lambda runs only when PopupManager decides it is this window's turn, which may be
        // long after the page was preloaded.
        PopupManager.addPopupWindow(item.windowId, windowId -> {
            Activity game = UnionSdkManager.getInstance().getGameActivity();
            // The game activity is used when there is one, so the popup opens over the game;
            // otherwise the application context starts it.
            Context from = game != null ? game : context;
            Intent intent = new Intent(from, WebPopupActivity.class)
                    .putExtra(WebPopupActivity.POPUP_WINDOW_ID, windowId)
                    .putExtra(WebPopupActivity.POPUP_TYPE, item.type)
                    .putExtra(WebPopupActivity.POPUP_ITEM_ID, item.itemId);
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (game == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        });
    }

    /**
     * Returns null when nothing was queued under this key or the queued view is already destroyed.
     * In that case the view is not marked as shown.
     */
    public static PopupWebView acquire(int type, long itemId) {
        synchronized (pool) {
            PopupWebView view = pool.get(key(type, itemId));
            if (view == null || view.isDestroyed()) {
                return null;
            }
            shown.add(view);
            return view;
        }
    }

    public static void release(PopupWebView view) {
        synchronized (pool) {
            shown.remove(view);
            // The identity check stops a view that was replaced while on screen from removing the
            // newer view now stored under the same key.
            if (pool.get(key(view.getType(), view.getItemId())) == view) {
                pool.remove(key(view.getType(), view.getItemId()));
            }
        }
        // The web view is destroyed outside the lock; after this, acquire for the same key returns
        // null until a new item is queued.
        view.destroyWebView();
    }

    private static String key(int type, long itemId) {
        return type + ":" + itemId;
    }
}
