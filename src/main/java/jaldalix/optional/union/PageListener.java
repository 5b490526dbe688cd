package jaldalix.optional.union;

/**
 * Callbacks of a page shown in a drawer container: told when the page shows; PopCallback is told
 * when the page is closed.
 */
public interface PageListener {
    void onPageShow(String pageTitle);

    interface PopCallback {
        void onClose();
    }
}
