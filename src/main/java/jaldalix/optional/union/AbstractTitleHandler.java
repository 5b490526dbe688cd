/*
 * Base for a JS bridge handler that sets a page title: subclasses implement setTitle, annotated as
 * bridge method "setTitle" with a "title" parameter, and can forward the value to titleCallback.
 * That field stays null until setTitleCallback is called.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class AbstractTitleHandler {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected TitleCallback titleCallback;

  @JsBridgeMethod(value = "setTitle")
  public abstract void setTitle(
      @JsBridgeContextParam JsBridgeContext bridgeContext,
      @JsBridgeParam(value = "title") String title
  );

  public void setTitleCallback(TitleCallback callback) {
    // When a hot patch supplies this method, PatchProxy returns non-null and the stored callback
    // is left unchanged.
    if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false,
        "9c5881279856dd7f27f91411dc2ba9ab") != null) {
      return;
    }
    this.titleCallback = (TitleCallback) ZeusTransformUtils.wrapperContextForParams(
        callback,
        TitleCallback.class,
        "jaldalix.plugin.union");
  }
}
