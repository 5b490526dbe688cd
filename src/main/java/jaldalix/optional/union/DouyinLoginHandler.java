/*
 * Runs a DouYin open-API authorization and hands the resulting auth code or error to the caller's
 * AuthCallback. showPrompt initialises the API with a client key, creates the api object, stores
 * the callback, registers authCodeListener on DouyinEntryActivity and then calls authorize, so the
 * result comes back through DouyinEntryActivity into the listener. platform and authCallback are
 * static, so every instance shares them and the most recent constructor or showPrompt call wins.
 * If initialisation fails, the user gets a toast and an error is reported instead.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class DouyinLoginHandler implements LoginPromptHandler {
    private static final String PLATFORM_TAG = "account-platform";
    private static final String ERROR_CODE = "-1";
    private AppEnvironment appContext;
    private DouYinOpenApi api;
    /**
     * Static: each constructor overwrites it, and showPrompt reads its channel alias as the
     * preferred client key.
     */
    private static LoginPlatform platform;
    private static final String CALLER_ENTRY = DouyinEntryActivity.class.getName();
    private String scope = "user_info";
    /**
     * Static and written only in showPrompt; the listener built in the constructor reads it when
     * the result arrives, so a later showPrompt replaces the callback of an earlier one.
     */
    private static LoginCallbacks.AuthCallback authCallback;
    public DouyinLoginHandler(Application application) {
        this((Application) ZeusTransformUtils.wrapperContextForParams(application,Application.class,"jaldalix.plugin.union"), LoginPlatform.Aweme);
    }
    public DouyinLoginHandler(Application application, LoginPlatform fromType) {
        super();
        application = (Application) ZeusTransformUtils.wrapperContextForParams(application,Application.class,"jaldalix.plugin.union");
        this.appContext = AppEnvironments.from(application);
        platform = fromType;

        // Forwards a received code to onSuccess and a failure message to onError; a result that
        // arrives before any showPrompt call is dropped, because authCallback is still null.
        authCodeListener = new DouyinEntryActivity.AuthCodeCallback() {

            @Override
            public void onAuthCode(String authCode) {

                if (authCallback!=null){
                    authCallback.onSuccess(authCode);
                }
            }

            @Override
            public void onAuthFailed(String errorMessage, int i, boolean isAuthSuccess) {

                if (authCallback!=null){
                    authCallback.onError(errorMessage);
                }
            }
        };
    }
    private boolean authorize() {
        Authorization.Request request = new Authorization.Request();
        request.scope = scope;
        request.state = "ww";
        // Gives the DouyinEntryActivity class name as the caller's local entry, so that activity
        // receives the authorization result and passes it on to mAwemeAuthCodeInterface.
        request.callerLocalEntry = CALLER_ENTRY;
        if (api != null) {
            if (api.isAppSupportAuthorization()) {
                return api.authorize(request);
            } else {
                return api.authorize(request);
            }

        } else {
            Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union");
            CustomToast.showToast(context, "授权失败");
            return false;
        }
    }
    public DouyinEntryActivity.AuthCodeCallback authCodeListener;


    @Override
    public void showPrompt(Activity context, LoginCallbacks.AuthCallback callback) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context,Activity.class,"jaldalix.plugin.union");
        callback = (LoginCallbacks.AuthCallback) ZeusTransformUtils.wrapperContextForParams(callback,LoginCallbacks.AuthCallback.class,"jaldalix.plugin.union");
        boolean isInit=false;
        // The platform's channel alias takes precedence over Constants.Douyin.clientKey; if both
        // are empty no init is attempted and isInit stays false, which leads to the failure
        // branch.
        if(platform!=null&&!TextUtils.isEmpty(platform.getChannelAlias())){
            isInit = DouYinOpenApiFactory.init(new DouYinOpenConfig(platform.getChannelAlias()));
        }else if(!TextUtils.isEmpty(Constants.Douyin.clientKey)){
            isInit = DouYinOpenApiFactory.init(new DouYinOpenConfig(Constants.Douyin.clientKey));
        }

        if (isInit) {

            // The order matters: the api must exist before authorize uses it, and authCallback and
            // the entry-activity listener must be set before the request starts, or the result
            // would have nowhere to go.
            if (authCodeListener != null) {
                api = DouYinOpenApiFactory.create(context);
                authCallback = callback;
                DouyinEntryActivity.mAwemeAuthCodeInterface = authCodeListener;
                // When authorize returns false, the failure is passed to the callback's onError.
                if (!authorize() && authCallback != null) {
                    authCallback.onError("授权失败");
                }
            }
        } else {
            Context c = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union");
            if (callback != null) {
                callback.onError("初始化失败");
            }
            // When no application context is available, the failure is neither shown nor sent to metrics.
            if(c !=null){
                CustomToast.showToast(c,"初始化失败");
                LoginMetrics.reportLoginFailure(-1, "-1", "初始化失败", "douyin", "passport_less_key");
            }
        }
    }
}
