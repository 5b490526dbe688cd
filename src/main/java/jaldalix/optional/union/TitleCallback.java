/*
 * Receives a new title string; AbstractTitleHandler and WebViewFactory.createTitleBridge both take
 * one.
 */
package jaldalix.optional.union;

public interface TitleCallback {
  void setTitle(String title);
}
