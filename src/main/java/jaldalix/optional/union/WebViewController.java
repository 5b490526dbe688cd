/*
 * Operations a WebView host exposes: loading and navigation, script evaluation, opening pages, and
 * window settings such as fullscreen, orientation, scrolling and background colour.
 * WebViewFactory.createController takes one of these.
 */
package jaldalix.optional.union;

/**
 * WebView 页面控制接口
 */
public interface WebViewController {
  void loadUrl(String s);

  void evaluateScript(String js, String script);

  void setScrollEnabled(boolean enable);

  boolean openPage(String url, String title, String target, String params);

  boolean openPageInternal(String url, String title, String target, String params);

  void setFullscreen(boolean fullscreen);

  void setBackgroundColor(String color);

  boolean isLoading();

  boolean canGoBack();

  void goBack();

  void reload();

  void setOrientation(String code);
}
