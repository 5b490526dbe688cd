// Stand-in for the captcha SDK's facade, in the package the project names. No captcha service is
// rebuilt: the verification is a plain dialog on the given activity; confirming it answers
// onResult(0), cancelling it answers onFail(CODE_CANCEL).
package jaldalix.optional.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class TuringApi {
    public static final int CODE_CANCEL = 2;
    public static final int CODE_NOT_INITIALISED = 3;

    private static final TuringApi INSTANCE = new TuringApi();

    private TuringConfig config;
    private final TuringUserInfo userInfo = new TuringUserInfo();
    private AlertDialog dialog;

    public static TuringApi getInstance() {
        return INSTANCE;
    }

    public TuringApi init(TuringConfig turingConfig) {
        config = turingConfig;
        return this;
    }

    public TuringUserInfo getUserInfo() {
        return userInfo;
    }

    public void showVerifyDialog(Activity activity, int region, final TuringVerifyCallback callback) {
        if (config == null || activity == null || activity.isFinishing()) {
            callback.onFail(CODE_NOT_INITIALISED);
            return;
        }
        dismissVerifyDialog();
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Verification")
                .setMessage("Confirm that you are a player (session " + userInfo.session + ")")
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onResult(0, null, "verify_pass");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.onFail(CODE_CANCEL);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onFail(CODE_CANCEL);
                    }
                })
                .show();
    }

    public void dismissVerifyDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
