/*
 * Base for plugin activities that perform an authorization: it fixes the plugin package name, adds
 * a toast helper and makes subclasses report their auth type. AuthResult packs one outcome into a
 * Serializable object built only through its three factories. pendingResult is static and empties
 * when read.
 */
package jaldalix.optional.union;

import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

import java.io.Serializable;

/**
 * 授权基类
 **/
public abstract class BaseAuthActivity extends GeneratePluginAppCompatActivity {

    /**
     * Public, non-final key strings shared by all subclasses.
     */
    public static String responseSendAuthResultKey = "response_send_auth_result";
    public static String authTypeKey = "auth_type";

    // pending result, cleared once it is taken
    private static String pendingResult;

    /**
     * get auth type
     *
     * @return authType
     */
    public abstract String getAuthType();

    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }

    public void showMessage(String message) {
        CustomToast.showToast(this, message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads and clears in one call, so a second call returns null until a new value is stored.
     */
    public static String takePendingResult() {
        String tmp = pendingResult;
        pendingResult = null;
        return tmp;
    }

    public static class AuthResult implements Serializable {
        final ResultStatus status;
        final int code;
        final String data;
        final String message;

        /**
         * Private, so status, code, data and message are always set through success, cancel or
         * error.
         */
        private AuthResult(ResultStatus status, String data, int code, String message) {
            this.status = status;
            this.data = data;
            this.code = code;
            this.message = message;
        }

        public static AuthResult success(String data) {
            // Success and cancel both use -1000 as the code and carry no message. Only error takes
            // a caller-supplied code and message.
            return new AuthResult(ResultStatus.SUCCESS, data, -1000, null);
        }

        public static AuthResult cancel() {
            return new AuthResult(ResultStatus.CANCEL, null, -1000, null);
        }

        public static AuthResult error(int code, String message) {
            return new AuthResult(ResultStatus.ERROR, null, code, message);
        }

        public enum ResultStatus {
            SUCCESS,
            ERROR,
            CANCEL
        }
    }
}
