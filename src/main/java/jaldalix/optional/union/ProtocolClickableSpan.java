/*
 * A clickable text span that passes clicks on to a View.OnClickListener and draws its text in a
 * fixed color.
 */
package jaldalix.optional.union;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ProtocolClickableSpan extends ClickableSpan {

    private View.OnClickListener listener;
    private int color;

    public ProtocolClickableSpan(View.OnClickListener listener,int color) {
        super();
        this.listener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener,View.OnClickListener.class,"jaldalix.plugin.union");
        this.color = color;
    }

    @Override
    public void onClick(View widget) {

        // With no listener, a click on the span does nothing.
        if(listener != null){
            listener.onClick(widget);
        }
    }
    @Override
    public void updateDrawState(TextPaint ds) {

        // Because super is not called, only the color is set, so the link underline and link color
        // that ClickableSpan applies by default are not used.
        ds.setColor(color);
    }
}
