/*
 * Reports whether a TextView's trimmed text fits in the view's width without padding, measured
 * after layout, when the real width is known.
 */
package jaldalix.optional.union;

import android.text.TextPaint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class TextOverflowChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OverflowCallback {
        // true when the trimmed text fits into the view's inner width
        void onOverflowResult(boolean fitsInWidth);
    }

    public static void checkTextOverflow(final TextView
            view, OverflowCallback callback) {
        if (PatchProxy.proxy(new Object[]{view, callback}, null, changeQuickRedirect, true, "a491033ae69f404bad58d9370cd48b5d") != null) {
            return;
        }
        callback = (OverflowCallback) ZeusTransformUtils.wrapperContextForParams(callback, OverflowCallback.class, "jaldalix.plugin.union");
        final OverflowCallback finalCallback = callback;
        // The listener removes itself on the first global layout, so the callback runs once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "762fda12ac9a822f23c9ff1b1dd1f95c") != null) {
                    return;
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final TextPaint paint = view.getPaint();
                // Syncing the paint size with the view's current text size keeps the measurement
                // matched to what is drawn.
                paint.setTextSize(view.getTextSize());
                int textWidth = (int) paint.measureText(view.getText().toString().trim());
                // Example: width 300 and padding 20 on each side give 260; text measuring 270
                // reports false, and 260 or less reports true.
                if (textWidth > view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) {
                    finalCallback.onOverflowResult(false);
                } else {
                    finalCallback.onOverflowResult(true);
                }
            }
        });
    }
}
