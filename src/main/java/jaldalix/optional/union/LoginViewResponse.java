/*
 * Gson model of the login view response: the BaseResponse fields plus a data object whose views
 * list holds the LoginPanel entries.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.List;

public class LoginViewResponse extends BaseResponse {
   @SerializedName("data")
   public ViewsData data;
   
   public static class ViewsData {
      public static ChangeQuickRedirect patchRedirect;
      @SerializedName("views")
      public List<LoginPanel> views;
      
      /**
       * Returns null, not an empty iterator, when views is null, so callers must check before
       * iterating.
       */
      public Iterator<LoginPanel> iterator() {
         final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2f66907a23cba1d13d2bf95f90ba19ea");
         if (proxy != null) {
            return (Iterator<LoginPanel>)proxy.result;
         }
         if (this.views == null) {
            return null;
         }
         return this.views.iterator();
      }
   }
}
