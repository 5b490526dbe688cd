/*
 * What a PopupWebView asks of the screen that shows it: back, scheme and external URLs, page
 * events, orientation and full-screen.
 */
package jaldalix.optional.union;

public interface PageController {
    boolean handleBack();

    void onFullscreenChanged(boolean fullscreen);

    void openSchemeUrl(String schemeUrl, String extra);

    void openUrl(String url);

    boolean canHandleRequest(String url, String method, String cookie, String ua);

    boolean isTransparent();

    boolean shouldBlockRequest(String url, String method, String cookie, String ua);

    void onPageStarted();

    void onPageFinished();

    void onPageTitleChanged(String title);

    void setNavigationVisible(boolean visible);

    void setOrientation(String orientation);
}
