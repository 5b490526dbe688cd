/*
 * Keeps the exit callback of IWebViewService.showWebViewWithCallback and counts the SDK web pages
 * that are open, so that the callback runs when the last of them stops.
 */
package jaldalix.optional.union;

public class WebViewCallbackManager {
    public static final WebViewCallbackManager instance = new WebViewCallbackManager();

    private final PageCounter pageCounter = new PageCounter();
    private WebViewCallback callback;

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    public WebViewCallback getCallback() {
        return callback;
    }

    public PageCounter pageCounter() {
        return pageCounter;
    }

    /**
     * Number of open web pages.
     */
    public static class PageCounter {
        private int count;

        public synchronized void increment() {
            count++;
        }

        public synchronized void decrement() {
            if (count > 0) {
                count--;
            }
        }

        public synchronized int count() {
            return count;
        }
    }
}
