package jaldalix.optional.union;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.optional.union.webview.api.client.GChromeClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class FileChooserChromeClient extends GChromeClient {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public boolean onShowFileChooser(
      WebView webView, ValueCallback<Uri[]> filePathCallback,
      WebChromeClient.FileChooserParams fileChooserParams
  ) {
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{webView, filePathCallback, fileChooserParams},
        this,
        changeQuickRedirect,
        false,
        "36ed4d501d61bfa4a6f694baaba9b5bb");
    if (result != null) {
      return (Boolean) result.result;
    }
    filePathCallback = (ValueCallback<Uri[]>) ZeusTransformUtils.wrapperContextForParams(
        filePathCallback,
        ValueCallback.class,
        "jaldalix.plugin.union");
    // With no presenter, returning false tells the WebView that this client did not take the
    // request.
    if (mChooseFilePresenter == null) return false;
    // Video support for 5.0
    if (Build.VERSION.SDK_INT >= 21 &&
        fileChooserParams != null &&
        fileChooserParams.getAcceptTypes() != null) {
      // One matching entry is enough, for example "video/mp4" among several types. Empty or null
      // entries are skipped by TextUtils.isEmpty.
      for (String type : fileChooserParams.getAcceptTypes()) {
        if (!TextUtils.isEmpty(type) && type.contains("video")) {
          mChooseFilePresenter.openFileChooser(filePathCallback);
          return true;
        }
      }
    }
    mChooseFilePresenter.openFileChooserWithType(
        filePathCallback,
        "*/*",
        null
    );
    return true;
  }
}
