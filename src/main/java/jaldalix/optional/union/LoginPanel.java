/*
 * Models one login view entry: a numeric type plus raw view and extra JSON objects that stay
 * unparsed until asked for. getView and getExtra turn those objects into typed beans through a
 * shared Gson, and they give null when the object is absent or malformed. getTaskType maps the
 * type to a TaskType. The three boolean checks test the type against lists held by
 * LoginStateManager.load().
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LoginPanel {
   /**
    * A single Gson instance is shared by all panels; Gson is thread-safe, so parse calls need no
    * locking.
    */
   private static final Gson gson = new Gson();
   public static final String TAG = "LoginView";
   public static ChangeQuickRedirect patchRedirect;
   @SerializedName("extra")
   public JsonObject extra;
   @SerializedName("type")
   public int viewType;
   @SerializedName("view")
   public JsonObject view;
   
   /**
    * Only JsonSyntaxException is caught. It is logged under the LoginView tag with the JSON and
    * the target class, and null is returned, so callers must handle null.
    */
   private <T> T parse(final JsonObject obj, final Class<T> clazz) {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[] { obj, clazz }, this, patchRedirect, false, "2d90b5c1b5287b900fc1e84a2d1ddcd0");
      if (proxy != null) {
         return (T)proxy.result;
      }
      try {
         return gson.fromJson(obj, clazz);
      }
      catch (JsonSyntaxException ex) {
         ALogger.e("LoginView", "parse " + obj + " to " + clazz.getName() + " fail!");
         return null;
      }
   }
   
   /**
    * Returns null both when extra is missing and when it fails to parse as WindowProduct.
    */
   public WindowProduct getExtra() {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8e4c4b6bfe7e7be67bc432a64f427069");
      if (proxy != null) {
         return (WindowProduct)proxy.result;
      }
      if (this.extra != null) {
         return (WindowProduct) ZeusTransformUtils.preCheckCast(this.parse(this.extra, WindowProduct.class), WindowProduct.class, "jaldalix.plugin.union");
      }
      return null;
   }
   
   /**
    * A type with no matching constant falls back to UNKNOWN_TASK_TYPE: viewType 1 gives
    * GAME_CP_GIFT, and 9 gives UNKNOWN_TASK_TYPE.
    */
   public TaskType getTaskType() {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ed595ea8f97b7c106d68084c6c385a5e");
      if (proxy != null) {
         return (TaskType)proxy.result;
      }
      return TaskType.fromType(this.viewType);
   }
   
   /**
    * The caller picks the bean class. The view JSON is parsed again on each call, so repeated
    * calls return distinct objects.
    */
   public <T> T getView(final Class<T> clazz) {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[] { clazz }, this, patchRedirect, false, "179a749ca811f0bff896acfabf6dc1bf");
      if (proxy != null) {
         return (T)proxy.result;
      }
      if (this.view != null) {
         return this.parse(this.view, clazz);
      }
      return null;
   }
   
   public boolean isListed() {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "24798d2657d3fffb1bbaa58b9dd1f9f9");
      if (proxy != null) {
         return (boolean)proxy.result;
      }
      // LoginStateManager.load() is called on each check; this class keeps no copy of its lists.
      final LoginStateManager instance = LoginStateManager.load();
      // viewType is boxed to Integer for contains. A null list counts as not listed.
      return instance.notAllowCpStartTaskList != null && instance.notAllowCpStartTaskList.contains(this.viewType);
   }
   
   public boolean isMatched() {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6d29b7c2ea8ab2299b5a08766aa60374");
      if (proxy != null) {
         return (boolean)proxy.result;
      }
      final LoginStateManager instance = LoginStateManager.load();
      // A null list counts as not matched.
      return instance.notAllowAutoStartTaskList != null && instance.notAllowAutoStartTaskList.contains(this.viewType);
   }
   
   /**
    * Unlike the two checks above, this one answers true by default.
    */
   public boolean isUnblocked() {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9b7d9f5cc6c525962c0da8ac9f3ff11f");
      if (proxy != null) {
         return (boolean)proxy.result;
      }
      final LoginStateManager instance = LoginStateManager.load();
      // True when the list is null or lacks this viewType; false only when it contains the
      // type.
      return instance.notAllowAlwaysShowList == null || !instance.notAllowAlwaysShowList.contains(this.viewType);
   }
}
