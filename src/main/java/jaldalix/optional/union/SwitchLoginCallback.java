/*
 * Wraps the caller's ISwitchCallback for LoginDelegate.switchLogin and reports the three stages of
 * a switch: logout, new login success and failure. SwitchLogoutCallback calls onLogout and
 * onFailed. LogoutResultCallback calls onSuccess or onFailed once the new account's login request
 * ends. Each stage first reaches the caller, then the log, then every IAwemeAuthCallback key in
 * LoginDelegate.authCallbacks, as SWITCH_LOGOUT, SWITCH_LOGIN_SUCCESS or SWITCH_LOGIN_FAILED with
 * the current authData. This is why loginWithType skips LogoutCallback for type 1: without that
 * skip, listeners would also get LOGOUT states.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.union.api.AuthStateChanged;
import com.bytedance.ttgame.tob.optional.union.api.IAwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthCallback;
import com.bytedance.ttgame.tob.optional.union.api.ThirdPartyAuthResult;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Iterator;

public class SwitchLoginCallback implements ISwitchCallback<UserInfoResult> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginDelegate delegate;
  final ISwitchCallback<UserInfoResult> callback;

  SwitchLoginCallback(LoginDelegate delegate, ISwitchCallback<UserInfoResult> callback) {
    this.delegate = delegate;
    this.callback = (ISwitchCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(callback, ISwitchCallback.class, "jaldalix.plugin.union");
  }

  @Override
  public void onFailed(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "15484573591160cdaeb82a17a2f85372") != null) {
      return;
    }
    handleFailure((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onLogout(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "cc341e328575d750c3db6a6c59473269") != null) {
      return;
    }
    handleLogout((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "5a55129f101c4cfd0f60d3f02603bce5") != null) {
      return;
    }
    handleSuccess((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  /**
   * The caller hears of the success first. Listeners then get SWITCH_LOGIN_SUCCESS with code 0 and
   * an empty message, whatever the result holds.
   */
  public void handleSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "6a8e91f1db20c812e9471f69fa997d59") != null) {
      return;
    }
    ALogger
        .i("LoginDelegate", "switchLogin success innerCallbackSize=" + delegate.authCallbacks.size());
    callback.onSuccess(result);
    // Walks the weak map's keys directly; non-IAwemeAuthCallback keys are skipped, and collected
    // listeners do not appear.
    Iterator<IThirdPartyAuthCallback> it = this.delegate.authCallbacks.keySet().iterator();
    while (it.hasNext()) {
      IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback)ZeusTransformUtils.preCheckCast(it.next(), IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
      if (ZeusTransformUtils.instanceOf(authCallback, IAwemeAuthCallback.class)) {
        ((IAwemeAuthCallback)ZeusTransformUtils.preCheckCast(authCallback, IAwemeAuthCallback.class, "jaldalix.plugin.union")).onAuthChangeCall(AuthStateChanged.SWITCH_LOGIN_SUCCESS, new ThirdPartyAuthResult(0, "", this.delegate.authData));
      }
    }
  }

  /**
   * Reached from two places: a failed logout through SwitchLogoutCallback, and a failed session
   * switch or new login through ClearSessionCallback and LogoutResultCallback. Listeners cannot
   * tell these apart, since both are SWITCH_LOGIN_FAILED.
   */
  public void handleFailure(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "399a911734fca6da61a4b8f0fc031844") != null) {
      return;
    }
    // The caller gets the result unchanged, null included; only the log line and the broadcast use
    // the substitutes below.
    callback.onFailed(result);

    // Example: a null result becomes code -1 with "failed but exception null", so listeners always
    // receive a code.
    int code = result == null ? -1 : result.code;
    String message = result == null ? "failed but exception null" : result.message;
    ALogger.i("LoginDelegate",
        "switchLogin failed, code=" + code + " message=" + message + " innerCallbackSize="+ delegate.authCallbacks.size());
    Iterator<IThirdPartyAuthCallback> it = this.delegate.authCallbacks.keySet().iterator();
    while (it.hasNext()) {
      IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback)ZeusTransformUtils.preCheckCast(it.next(), IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
      if (ZeusTransformUtils.instanceOf(authCallback, IAwemeAuthCallback.class)) {
        ((IAwemeAuthCallback)ZeusTransformUtils.preCheckCast(authCallback, IAwemeAuthCallback.class, "jaldalix.plugin.union")).onAuthChangeCall(AuthStateChanged.SWITCH_LOGIN_FAILED, new ThirdPartyAuthResult(code, message, this.delegate.authData));
      }
    }
  }

  /**
   * Called by SwitchLogoutCallback once the old account is logged out and before the new login
   * starts. A later success or failure therefore arrives after this one.
   */
  public void handleLogout(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "79940cd70caacff09c2d29dce9b1c080") != null) {
      return;
    }
    ALogger.i("LoginDelegate", "switchLogin logout innerCallbackSize=" + delegate.authCallbacks.size());
    // Listeners get SWITCH_LOGOUT with code 0 and an empty message after the caller's onLogout,
    // whatever the result holds.
    this.callback.onLogout(result);

    Iterator<IThirdPartyAuthCallback> it = this.delegate.authCallbacks.keySet().iterator();
    while (it.hasNext()) {
      IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback)ZeusTransformUtils.preCheckCast(it.next(), IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
      if (ZeusTransformUtils.instanceOf(authCallback, IAwemeAuthCallback.class)) {
        ((IAwemeAuthCallback)ZeusTransformUtils.preCheckCast(authCallback, IAwemeAuthCallback.class, "jaldalix.plugin.union")).onAuthChangeCall(AuthStateChanged.SWITCH_LOGOUT, new ThirdPartyAuthResult(0, "", this.delegate.authData));
      }
    }
  }
}
