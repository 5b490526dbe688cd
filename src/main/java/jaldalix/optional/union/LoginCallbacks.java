/*
 * An enum of login choices, each holding a drawable id, a label and the LoginPlatform used for
 * login. authorize starts the login for a constant through AccountLoginManager. The nested
 * interfaces define the callbacks for login results and for raw authorization results.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public enum LoginCallbacks {
    /**
     * The resource id is resolved once, when the enum class is initialised, and is kept for as
     * long as the enum exists.
     */
    Tiktok(ZeusTransformUtils.mapRes(R.drawable.icon_dy,"drawable","icon_dy"), "Tiktok", LoginPlatform.Aweme),
    Facebook(ZeusTransformUtils.mapRes(R.drawable.icon_tt,"drawable","icon_tt"), "Facebook", LoginPlatform.Toutiao);

    private int iconRes;

    private String label;

    public LoginPlatform getPlatformType() {
        return platformType;
    }

    private LoginPlatform platformType;

    LoginCallbacks(int iconRes, String label, LoginPlatform auth) {
        this.iconRes = iconRes;
        this.label = label;
        this.platformType = auth;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public void clickItem(View view, int index) {

    }

    /**
     * The view's context must be an Activity, since it is cast to one before being passed with
     * this constant's platform to AccountLoginManager.login.
     */
    public void authorize(View view, LoginCallback callback) {
        callback = (LoginCallback) ZeusTransformUtils.wrapperContextForParams(callback,LoginCallback.class,"jaldalix.plugin.union");
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union");
        AccountLoginManager.getInstance().login((Activity) ZeusTransformUtils.preCheckCast(context,Activity.class,"jaldalix.plugin.union"), getPlatformType(), callback);
    }

    public interface LoginCallback {

        void onSuccess(LoginResponse response);

        /**
         * Like onFailure, but it also receives a timestamp as a long.
         */
        void onProgress(int code, String msg, long ts);

        void onFailure(int code, String msg);

    }

    public interface ThirdPartyLoginCallback extends LoginCallback {
    }
    /**
     * Gets a raw authorization result: onSuccess receives the auth code string, as
     * DouyinLoginHandler passes it on, and onError receives a failure message.
     */
    public interface AuthCallback {

        void onSuccess(String service);

        void onError(String msg);

    }

}
