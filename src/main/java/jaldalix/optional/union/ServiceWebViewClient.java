/*
 * WebView client that adds two hooks to ProtocolWebViewClient. Each page start is reported to an
 * optional UrlLoadCallback after the superclass handles it. Each string-URL navigation is first
 * offered to the WebViewFactory from the registered IWebViewService, and only unclaimed URLs reach
 * the mailto check and the library default.
 */
package jaldalix.optional.union;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ServiceWebViewClient extends ProtocolWebViewClient {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Resolved once, when the client is constructed, through ServiceManager; it is not looked up
   * again for each navigation.
   */
  private WebViewFactory internalService = ((IWebViewService) ZeusTransformUtils.preCheckCast(
      ServiceManager.getService(IWebViewService.class),
      IWebViewService.class,
      "jaldalix.plugin.union")).getInternalService();

  private UrlLoadCallback listener;

  public void setListener(UrlLoadCallback listener) {
    if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
        "4f02ca025685c823a124ca228415d04c") != null) {
      return;
    }
    listener = (UrlLoadCallback) ZeusTransformUtils.wrapperContextForParams(
        listener,
        UrlLoadCallback.class,
        "jaldalix.plugin.union");
    this.listener = listener;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false,
        "1bc500109b9e90c61641ef1d528faa6d") != null) {
      return;
    }
    super.onPageStarted(view, url, favicon);
    // The listener is optional: until setListener is called, page starts are not reported.
    if (listener != null) {
      listener.onUrlLoad(view, url);
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false,
        "38332659da6d821f12ea50c57e71beb5");
    if (result != null) {
      return (Boolean) result.result;
    }
    // A claimed URL returns true before the superclass runs. For example, an unclaimed mailto:
    // link still reaches ProtocolWebViewClient and is dropped there.
    if (internalService.shouldInterceptUrl(view, url)) return true;
    return super.shouldOverrideUrlLoading(view, url);
  }
}
