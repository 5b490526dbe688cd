/*
 * A dialog whose content is an inflated loading layout holding a progress container. The content
 * view is built once during construction. The class implements the show and dismiss listener
 * interfaces itself: onShow makes the progress container visible and onDismiss sets it to GONE.
 */
package jaldalix.optional.union;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in initView; after that only its visibility changes.
     */
    private RelativeLayout progressContainer;

    public LoadingDialog(Context context, int themeResId) {
        // The same context goes through the plugin's parameter wrapper both for the superclass and
        // for initView.
        super((Context)ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union"), themeResId);
        initView((Context)ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union"));
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "45eee20f55cd4102c6bf22ca0a6acc8c") != null) {
			return;
		}
		// The loading layout is inflated from the wrapped application context with no parent view
		// and then set as the whole dialog content.
		View root = ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context)ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union")).getApplicationContext(), "jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union")),
                ZeusTransformUtils.mapRes(R.layout.union_base_view_loading,"layout","union_base_view_loading"), null, "jaldalix.plugin.union");
        setContentView(root);
        // The layout must contain rl_progress_bar; the show and dismiss callbacks dereference this
        // field without a null check.
        progressContainer = (RelativeLayout) ZeusTransformUtils.preCheckCast(root.findViewById(ZeusTransformUtils.mapRes(R.id.rl_progress_bar,"id","rl_progress_bar")),RelativeLayout.class,"jaldalix.plugin.union");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "3c2fe461d87b18340845adb65c6c15e7") != null) {
			return;
		}
		dialog = (DialogInterface)ZeusTransformUtils.wrapperContextForParams(dialog,DialogInterface.class,"jaldalix.plugin.union");
        // GONE instead of INVISIBLE means the hidden container takes no layout space.
        progressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "b339cae218b3a3cbdb35eda9970de903") != null) {
			return;
		}
		dialog = (DialogInterface)ZeusTransformUtils.wrapperContextForParams(dialog,DialogInterface.class,"jaldalix.plugin.union");
        progressContainer.setVisibility(View.VISIBLE);
    }
}
