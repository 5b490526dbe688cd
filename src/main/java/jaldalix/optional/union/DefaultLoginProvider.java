/*
 * Default PlatformLoginProvider that dispatches on the LoginPlatform constant. initialize
 * registers the account config and copies the Aweme and Toutiao channel names and aliases onto the
 * shared enum constants. Each login or auth call builds a fresh provider for the chosen platform
 * and registers it in ServiceRegistry under its interface. It then reads the provider straight
 * back and calls it, so the registry holds the instance from the most recent call. Login callbacks
 * are wrapped by AccountResponseManager, while auth callbacks reach the provider as passed.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.TTServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class DefaultLoginProvider implements PlatformLoginProvider {

    public static ChangeQuickRedirect patchRedirect;
    private AppEnvironment sdkContext;

    @Override
    public void initialize(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "83c898ff03f67d1c7021265c6d57830b");
        if (proxy != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        // The config is registered before the channel fields are set. The names and aliases set on
        // the enum constants are global and replace any values left by an earlier initialize call.
        ConfigRegistry.register(new AccountConfigImpl());
        //设置渠道名称和别名
        LoginPlatform.Aweme.setChannelName(
                AccountSdkConfig.ClientKeys.awemeChannelName);
        LoginPlatform.Toutiao.setChannelName(
                AccountSdkConfig.ClientKeys.toutiaoChannelName);
        LoginPlatform.Aweme.setChannelAlias(
                AccountSdkConfig.ClientKeys.awemeChannelAlias);
        LoginPlatform.Toutiao.setChannelAlias(
                AccountSdkConfig.ClientKeys.toutiaoChannelAlias);
    }

    @Override
    public void startPlatformLogin(Activity activity, LoginPlatform authType, LoginCallbacks.LoginCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, authType, callback}, this, patchRedirect, false, "e22c23616d8ea68fca222ea5d7a8652e");
        if (proxy != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
                "jaldalix.plugin.union");
        // The callback later goes to createLoginCallback together with activity and authType, so
        // the platform provider reports through AccountResponseManager rather than straight to the
        // caller.
        callback = (LoginCallbacks.LoginCallback) ZeusTransformUtils.wrapperContextForParams(callback, LoginCallbacks.LoginCallback.class,
                "jaldalix.plugin.union");
        // Aweme goes through LoginProvider with a DouyinLoginProvider, and Toutiao through
        // ToutiaoService with a TTServiceImpl. Both are built on the activity's Application and
        // the chosen authType.
        switch (authType) {
            case Aweme:
                // Registering replaces whichever LoginProvider an earlier call left, so the get
                // below returns this new instance.
                ServiceRegistry.register(LoginProvider.class,
                        new DouyinLoginProvider(((Application) ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.wrapperContext(activity.getApplication(),
                                        "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union")), authType));
                ((LoginProvider) ZeusTransformUtils.preCheckCast(ServiceRegistry.get(LoginProvider.class), LoginProvider.class, "jaldalix.plugin.union"))
                        .login(activity, AccountResponseManager.getInstance().createLoginCallback(activity, authType, callback));
                return;
            case Toutiao:
                // Login and auth both register a new TTServiceImpl under the same ToutiaoService
                // key, so each call replaces the instance the other left.
                ServiceRegistry.register(ToutiaoService.class,
                        new TTServiceImpl(((Application) ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.wrapperContext(activity.getApplication(),
                                        "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union")), authType));
                ((ToutiaoService) ZeusTransformUtils.preCheckCast(ServiceRegistry.get(ToutiaoService.class), ToutiaoService.class, "jaldalix.plugin.union"))
                        .login(activity, AccountResponseManager.getInstance().createLoginCallback(activity, authType, callback));
                return;
            case Mobile:
                return;
            case Device:
                return;
            default:
                Toast.makeText(activity, "功能还未实现,请稍等...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void startPlatformAuth(Activity activity, LoginPlatform authType, LoginCallbacks.AuthCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, authType, callback}, this, patchRedirect, false, "c55c4bc6e56476b07b4ff15428791380");
        if (proxy != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
                "jaldalix.plugin.union");
        callback = (LoginCallbacks.AuthCallback) ZeusTransformUtils.wrapperContextForParams(callback, LoginCallbacks.AuthCallback.class,
                "jaldalix.plugin.union");
        // For auth, Aweme goes to a DouyinLoginHandler under LoginPromptHandler, which shows a
        // prompt instead of logging in. The callback is handed over unwrapped, unlike the login
        // path.
        switch (authType) {
            case Aweme:
                ServiceRegistry.register(LoginPromptHandler.class,
                        new DouyinLoginHandler(((Application) ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.wrapperContext(activity.getApplication(),
                                        "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union")), authType));
                ((LoginPromptHandler) ZeusTransformUtils.preCheckCast(
                        ServiceRegistry.get(LoginPromptHandler.class), LoginPromptHandler.class, "jaldalix.plugin.union"))
                        .showPrompt(activity, callback);
                return;
            case Toutiao:
                ServiceRegistry.register(ToutiaoService.class,
                        new TTServiceImpl(((Application) ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.wrapperContext(activity.getApplication(),
                                        "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union")), authType));
                ((ToutiaoService) ZeusTransformUtils.preCheckCast(ServiceRegistry.get(ToutiaoService.class), ToutiaoService.class, "jaldalix.plugin.union"))
                        .authorize(activity, callback);
                return;
            // Any other platform returns at once, and the callback is not called.
            default:
                return;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
