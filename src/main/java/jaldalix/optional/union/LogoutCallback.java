/*
 * Wraps the caller's callback for a logout of any type other than 1 started through
 * LoginDelegate.loginWithType. SwitchAccountCallback calls it before clearing the session. Each
 * outcome is first given to the caller, then logged, then broadcast as LOGOUT_SUCCESS or
 * LOGOUT_FAILED to every IAwemeAuthCallback key in LoginDelegate.authCallbacks, together with the
 * delegate's current authData. Switch logins (type 1) never pass through it, so these two states
 * are sent only for plain logouts.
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

public class LogoutCallback implements IAccountCallback<UserInfoResult> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginDelegate delegate;
  final IAccountCallback<UserInfoResult> callback;

  LogoutCallback(LoginDelegate delegate, IAccountCallback<UserInfoResult> callback) {
    this.delegate = delegate;
    this.callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
  }

  @Override
  public void onFailed(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "c0ed955a776b29eb217ff8a9f1cf1728") != null) {
      return;
    }
    handleFailure((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "2ec11eeaed585641c00fca31d151fa9c") != null) {
      return;
    }
    handleSuccess((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  /**
   * The caller is answered before any listener. The success broadcast always uses code 0 and an
   * empty message, whatever the result holds.
   */
  public void handleSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "b04811c2471cc9a3739e550bf5f6a830") != null) {
      return;
    }
    ALogger.i("LoginDelegate", "logout success innerCallbackSize=" + delegate.authCallbacks.size());
    callback.onSuccess(result);
    // Walks the weak map's keys directly; keys that are not IAwemeAuthCallback are skipped, and
    // collected listeners no longer appear.
    Iterator<IThirdPartyAuthCallback> it = this.delegate.authCallbacks.keySet().iterator();
    while (it.hasNext()) {
      IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback)ZeusTransformUtils.preCheckCast(it.next(), IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
      if (ZeusTransformUtils.instanceOf(authCallback, IAwemeAuthCallback.class)) {
        ((IAwemeAuthCallback)ZeusTransformUtils.preCheckCast(authCallback, IAwemeAuthCallback.class, "jaldalix.plugin.union")).onAuthChangeCall(AuthStateChanged.LOGOUT_SUCCESS, new ThirdPartyAuthResult(0, "", this.delegate.authData));
      }
    }
  }

  /**
   * The caller receives the result unchanged, null included. Only the log line and the broadcast
   * use the substitute values below.
   */
  public void handleFailure(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "310840ab5f775e6bd3716656f8a60caf") != null) {
      return;
    }
    callback.onFailed(result);

    // A null result becomes code -1 with a fixed message for listeners. Example: onFailed(null)
    // sends ThirdPartyAuthResult(-1, "failed but exception null", authData) with LOGOUT_FAILED.
    int code = result == null ? -1 : result.code;
    String message = result == null ? "failed but exception null" : result.message;
    ALogger.i("LoginDelegate",
        "logout failed, code=" + code + " message=" + message + " innerCallbackSize="+ delegate.authCallbacks.size());
    Iterator<IThirdPartyAuthCallback> it = this.delegate.authCallbacks.keySet().iterator();
    while (it.hasNext()) {
      IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback)ZeusTransformUtils.preCheckCast(it.next(), IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
      if (ZeusTransformUtils.instanceOf(authCallback, IAwemeAuthCallback.class)) {
        ((IAwemeAuthCallback)ZeusTransformUtils.preCheckCast(authCallback, IAwemeAuthCallback.class, "jaldalix.plugin.union")).onAuthChangeCall(AuthStateChanged.LOGOUT_FAILED, new ThirdPartyAuthResult(code, message, this.delegate.authData));
      }
    }
  }
}
