/*
 * Starts account flows and later hands their results to the caller through EventBus. The flows are
 * login, refresh-auth login, real-name verification, account switch and stand-alone phone login.
 * Each start method stores the caller's callback in a per-flow field, then opens the account UI
 * through AccountLauncher or HealthActivity. onLoginEvent picks the field by event type, reports
 * success or failure, and normally clears it. With one field per flow, a second start before the
 * event arrives replaces the earlier callback, which then never hears back. The constructor
 * registers the instance with the default EventBus so events reach onLoginEvent.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountManager {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by login and refreshAuthQuietly; answered by event type 1.
     */
    private ICallback<AccountResponse> loginCallback;
    /**
     * Set by switchLogin; answered by event type 2.
     */
    private ICallback<AccountResponse> switchCallback;
    /**
     * Shared by realNameAuth and loginWithOptions; answered by event type 4.
     */
    private ICallback<AccountResponse> realNameCallback;
    /**
     * Set by autoLogin; answered by event type 10.
     */
    private ICallback<AccountResponse> tokenCallback;
    /**
     * Set by loginWithToken; answered by event type 11.
     */
    private ICallback<AccountResponse> standAlonePhoneCallback;

    public AccountManager() {
        // The isRegistered check keeps the same instance from being registered twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void login(Context context, ICallback<AccountResponse> iCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, iCallback}, this, patchRedirect, false, "00c278f8db8982b5ab3f34e2dbfe8e68");
        if (proxy != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        // The callback is stored before the launch, so an event from the launched flow finds it; a
        // null bundle means a plain login.
        this.loginCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(iCallback, ICallback.class,
                "jaldalix.plugin.union");
        AccountLauncher.launch(context, null, 0);
    }

    public void refreshAuthQuietly(Context context, ICallback<AccountResponse> iCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, iCallback}, this, patchRedirect, false, "46031dd8a0692d2c207dab67ea407526");
        if (proxy != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        this.loginCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(iCallback, ICallback.class,
                "jaldalix.plugin.union");
        Bundle bundle = new Bundle();
        // Only this flag differs from login; the result arrives on the same loginCallback.
        bundle.putBoolean("is_login_refresh_auth", true);
        AccountLauncher.launch(context, bundle, 0);
    }

    public void realNameAuth(Context context, int verifyType, int requestCode, ICallback<AccountResponse> iCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Integer.valueOf(verifyType), Integer.valueOf(requestCode), iCallback}, this, patchRedirect, false, "15f3cb338dc33d6a9586903a805d76fb");
        if (proxy != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        this.realNameCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(iCallback, ICallback.class,
                "jaldalix.plugin.union");
        Bundle bundle = new Bundle();
        bundle.putBoolean("verify_name", true);
        bundle.putInt("verify_type", verifyType);
        // Here the caller's requestCode is passed through, while the other launches use 0.
        AccountLauncher.launch(context, bundle, requestCode);
    }

    public void loginWithOptions(Context context,
                                    String hint,
                                    boolean allowClose,
                                    boolean allowBack,
                                    String enterFrom,
                                    ICallback<AccountResponse> iCallback) {
        // The booleans reach the patch proxy boxed as bytes, 1 for true and 0 for false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, hint, Byte.valueOf(allowClose ? (byte) 1 : (byte) 0), Byte.valueOf(allowBack ? (byte) 1 : (byte) 0), enterFrom, iCallback}, this, patchRedirect, false, "d8cae1ddf1c896c0c97629053030712a");
        if (proxy != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        this.realNameCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(iCallback, ICallback.class,
                "jaldalix.plugin.union");
        // This flow skips AccountLauncher and opens HealthActivity directly, carrying the five
        // display options as extras. Its result still lands on realNameCallback through event type
        // 4.
        Intent intent = new Intent(context, HealthActivity.class);
        intent.putExtra("real_name_auth", true);
        intent.putExtra("hint", hint);
        intent.putExtra("allow_close", allowClose);
        intent.putExtra("allow_back", allowBack);
        intent.putExtra("enter_from", enterFrom);
        ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
    }

    public void switchLogin(Context context, ICallback<AccountResponse> iCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, iCallback}, this, patchRedirect, false, "d5796bdd48ad2cd8bf6beb4e1cdc6b90");
        if (proxy != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        this.switchCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(iCallback, ICallback.class,
                "jaldalix.plugin.union");
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_switch", true);
        AccountLauncher.launch(context, bundle, 0);
    }

    public void autoLogin(ICallback<AccountResponse> iCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{iCallback}, this, patchRedirect, false, "2d5c1fa449a075fec728d952ebcfe407");
        if (proxy != null) {
            return;
        }
        // The callback is stored before the checks, so every early failure goes through the
        // wrapped callback.
        this.tokenCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(iCallback, ICallback.class,
                "jaldalix.plugin.union");
        // Three conditions fail at once with a null result, checked in this order: an empty did,
        // live mode off, or an existing valid account. Only with a did set, live mode on and no
        // valid account does the stand-alone login start. Its outcome then comes back as event
        // type 10.
        if (TextUtils.isEmpty(UnionSdkManager.getInstance().getDid2())) {
            this.tokenCallback.onFailed(null);
        } else if (!CloudManager.getInstance().isLiveMode()) {
            this.tokenCallback.onFailed(null);
        } else if (hasValidAccount()) {
            this.tokenCallback.onFailed(null);
        } else {
            StandAloneLoginHelper.startStandAloneLogin();
        }
    }

    public void loginWithToken(Context context, String hint, ICallback<AccountResponse> iCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, hint, iCallback}, this, patchRedirect, false, "f019375d9764d1c1913cf5001a696ef9");
        if (proxy != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,
                Context.class,
                "jaldalix.plugin.union");
        this.standAlonePhoneCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(iCallback,
                ICallback.class,
                "jaldalix.plugin.union");
        Bundle bundle = new Bundle();
        // The hint travels in the bundle next to the flag; the outcome comes back as event type
        // 11.
        bundle.putBoolean("is_stand_alone_phone_login", true);
        bundle.putString("stand_alone_phone_login_hint", hint);
        AccountLauncher.launch(context, bundle, 0);
    }

    private boolean hasValidAccount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "160d230e6c62752d17bfce890a79528f");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A valid account needs a current user with account type 1 and a non-zero user id. For
        // example, type 1 with id 0 is not valid, and neither is a missing current user.
        CachedUserInfo currentUser = AccountResponseManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            return false;
        }
        return currentUser.getAccountType() == 1 && currentUser.getUserId() != 0L;
    }

    public String getToken() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eac51b158b2eaf23cedd15d03b8c2be6");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Falls back to an empty string when the key has no cached value.
        return CachedDataUtils.getString("stand_alone_phone_login_token", "");
    }

    // Hands the event's result to the callback waiting for that event type.
    @Subscribe
    public void onLoginEvent(EventMessage eventMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eventMessage}, this, patchRedirect, false, "9ae03b85eb3b1ead7ce690e58899d645");
        if (proxy != null) {
            return;
        }
        // A null event is ignored, and every stored callback stays in place.
        if (eventMessage == null) {
            return;
        }
        switch (eventMessage.getType()) {
            case 1:
                // A null loginCallback means no login is waiting, so the event is dropped.
                if (this.loginCallback != null) {
                    // Success needs both a result and non-null result data. Only this success path
                    // clears loginCallback; after onFailed the same callback stays stored and
                    // would also receive the next type 1 event.
                    if (!(eventMessage.getResult() == null || eventMessage.getResult().data == null)) {
                        this.loginCallback.onSuccess(eventMessage.getResult());
                        this.loginCallback = null;
                        break;
                    }
                    this.loginCallback.onFailed(eventMessage.getResult());
                    break;
                }
                return;
            case 2:
                if (this.switchCallback != null) {
                    if (!(eventMessage.getResult() == null || eventMessage.getResult().data == null)) {
                        this.switchCallback.onSuccess(eventMessage.getResult());
                    } else {
                        this.switchCallback.onFailed(eventMessage.getResult());
                    }
                    // Switch, real-name, token and stand-alone callbacks are cleared after either
                    // outcome, so each answers a single event.
                    this.switchCallback = null;
                    return;
                }
                return;
            case 4:
                if (this.realNameCallback != null) {
                    // Real-name results are judged by result code instead of data. Code 0 calls
                    // onSuccess; any other code, or a null result, calls onFailed. For example,
                    // code 0 succeeds even with null data, while code 3 fails.
                    if (!(eventMessage.getResult() == null || eventMessage.getResult().code != 0)) {
                        this.realNameCallback.onSuccess(eventMessage.getResult());
                    } else {
                        this.realNameCallback.onFailed(eventMessage.getResult());
                    }
                    this.realNameCallback = null;
                    return;
                }
                return;
            case 10:
                if (this.tokenCallback != null) {
                    if (!(eventMessage.getResult() == null || eventMessage.getResult().data == null)) {
                        this.tokenCallback.onSuccess(eventMessage.getResult());
                    } else {
                        this.tokenCallback.onFailed(eventMessage.getResult());
                    }
                    this.tokenCallback = null;
                    return;
                }
                return;
            case 11:
                if (this.standAlonePhoneCallback != null) {
                    if (!(eventMessage.getResult() == null || eventMessage.getResult().data == null)) {
                        this.standAlonePhoneCallback.onSuccess(eventMessage.getResult());
                    } else {
                        this.standAlonePhoneCallback.onFailed(eventMessage.getResult());
                    }
                    this.standAlonePhoneCallback = null;
                    return;
                }
                return;
            // Event types other than 1, 2, 4, 10 and 11 are ignored.
            default:
                return;
        }
    }
}
