/*
 * Service-side factory behind the web clients: it intercepts URLs, handles URL schemes, wraps
 * controllers and title callbacks as UnionTag bridges, and creates a file chooser bound to an
 * Activity.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

public interface WebViewFactory {
  boolean shouldInterceptUrl(WebView webView, String url);

  String handleUrlScheme(String url, Bundle options, Context context);

  UnionTag createController(WebViewController controller);

  UnionTag createTitleBridge(TitleCallback callback);

  FileChooser createFileChooser(Activity activity);
}
