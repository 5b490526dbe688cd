/*
 * Sits between LoginDelegate.login and the caller. AuthStateCallback hands it to
 * handleLoginResult, and the login request's outcome arrives here. Each outcome is first given to
 * the caller's callback, then logged, then broadcast as LOGIN_SUCCESS or LOGIN_FAILED to every key
 * of LoginDelegate.authCallbacks that is an IAwemeAuthCallback. The broadcast carries the
 * delegate's current authData, which stays null until a ThirdPartyLoginEvent with a token and an
 * open id has been accepted.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.union.api.AuthStateChanged;
import com.bytedance.ttgame.tob.optional.union.api.IAwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthCallback;
import com.bytedance.ttgame.tob.optional.union.api.ThirdPartyAuthResult;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Iterator;

public class LoginCallback implements IAccountCallback<UserInfoResult> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginDelegate delegate;
  final IAccountCallback<UserInfoResult> callback;

  LoginCallback(LoginDelegate delegate, IAccountCallback<UserInfoResult> callback) {
    this.delegate = delegate;
    this.callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
  }

  @Override
  public void onFailed(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "0c0b9fc4f00b190ece5c5669313ed6cf") != null) {
      return;
    }
    handleFailure((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "813ec0112e14e6b64deb0172758ecf58") != null) {
      return;
    }
    handleSuccess((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  /**
   * The caller hears of the success before any listener does. Listeners always get code 0 and an
   * empty message, whatever the result holds.
   */
  public void handleSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "9547afd9ed9cb75c7548440227b9359f") != null) {
      return;
    }
    ALogger
        .i("LoginDelegate", "login success innerCallbackSize=" + delegate.authCallbacks.size());
    callback.onSuccess(result);

    // Walks the WeakHashMap's keys directly. Keys that are not IAwemeAuthCallback are skipped, and
    // entries whose callback has been garbage collected no longer appear.
    Iterator<IThirdPartyAuthCallback> it = this.delegate.authCallbacks.keySet().iterator();
    while (it.hasNext()) {
      IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback)ZeusTransformUtils.preCheckCast(it.next(), IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
      if (ZeusTransformUtils.instanceOf(authCallback, IAwemeAuthCallback.class)) {
        ((IAwemeAuthCallback)ZeusTransformUtils.preCheckCast(authCallback, IAwemeAuthCallback.class, "jaldalix.plugin.union")).onAuthChangeCall(AuthStateChanged.LOGIN_SUCCESS, new ThirdPartyAuthResult(0, "", this.delegate.authData));
      }
    }
  }

  /**
   * The caller receives the result exactly as it came, even when it is null. Only the log line and
   * the broadcast use the substituted values below.
   */
  public void handleFailure(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "74a5642b48df1667ea53365002b4d3bc") != null) {
      return;
    }
    callback.onFailed(result);

    // A null result is broadcast as code -1 with a fixed message, so listeners always get a code.
    // Example: onFailed(null) sends listeners ThirdPartyAuthResult(-1, "failed but exception
    // null", authData).
    int code = result == null ? -1 : result.code;
    String message = result == null ? "failed but exception null" : result.message;
    ALogger.i("LoginDelegate",
        "login failed, code=" + code + " message=" + message + " innerCallbackSize="+ delegate.authCallbacks.size());
    Iterator<IThirdPartyAuthCallback> it = this.delegate.authCallbacks.keySet().iterator();
    while (it.hasNext()) {
      IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback)ZeusTransformUtils.preCheckCast(it.next(), IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
      if (ZeusTransformUtils.instanceOf(authCallback, IAwemeAuthCallback.class)) {
        ((IAwemeAuthCallback)ZeusTransformUtils.preCheckCast(authCallback, IAwemeAuthCallback.class, "jaldalix.plugin.union")).onAuthChangeCall(AuthStateChanged.LOGIN_FAILED, new ThirdPartyAuthResult(code, message, this.delegate.authData));
      }
    }
  }
}
