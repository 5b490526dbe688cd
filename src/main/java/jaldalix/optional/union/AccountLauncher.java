/*
 * Opens LoginActivity for an account flow, with the flow's flags in the extras. A non-zero
 * request code starts it for a result when the context is an activity.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;

public class AccountLauncher {

    public static void launch(Context context, Bundle extras, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (requestCode != 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
