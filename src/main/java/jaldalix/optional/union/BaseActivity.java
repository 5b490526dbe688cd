/*
 * Base of the plug-in's activities (LoginActivity, UserTaskActivity): a UnionPluginActivity with a
 * loading overlay. showLoading shows one LoadingDialog, created on first use; hideLoading
 * dismisses it.
 */
package jaldalix.optional.union;

import jaldalix.plugin.union.R;

public class BaseActivity extends UnionPluginActivity {
    private LoadingDialog loadingDialog;

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.lifecycle_dialog);
            loadingDialog.setCancelable(false);
            // The dialog shows and hides its own progress container.
            loadingDialog.setOnShowListener(loadingDialog);
            loadingDialog.setOnDismissListener(loadingDialog);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
