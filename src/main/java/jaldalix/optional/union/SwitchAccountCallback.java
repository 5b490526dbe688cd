/*
 * First callback behind LoginRequest.logout for every LoginDelegate.loginWithType call. It
 * forwards the outcome to the next callback, which is LogoutCallback for ordinary logouts and
 * SwitchLogoutCallback for switch logins. After a successful logout it also tears down local
 * state: it clears UnionSdkManager's session, resets the AppLog header login, hides the floating
 * sphere, resets its red dot and runs ResetHelper. A failure is only forwarded and changes no
 * local state.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SwitchAccountCallback implements IAccountCallback<UserInfoResult> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginDelegate delegate;
  final IAccountCallback<UserInfoResult> callback;

  SwitchAccountCallback(LoginDelegate delegate, IAccountCallback<UserInfoResult> callback) {
    this.delegate = delegate;
    this.callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
  }

  @Override
  public void onFailed(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "ffaf5cc6e245ef73f3e7c37f61999e15") != null) {
      return;
    }
    handleFailure((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "f97616c800b153f477fff5bcbb459b24") != null) {
      return;
    }
    handleSuccess((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  public void handleSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "d0cefc31c9c7e9c95e7f80ace230202d") != null) {
      return;
    }
    // The next callback runs before the teardown, so clearSession has not yet run when its
    // onSuccess does. For a switch login this means AccountManager.switchLogin is started before
    // the session is cleared.
    callback.onSuccess(result);
    UnionSdkManager.getInstance().clearSession();
    // The AppLog header is reset to user 0 with an empty string.
    AppLogHeaderManager.login(0L, "");
    ((IFloatingService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IFloatingService.class), IFloatingService.class, "jaldalix.plugin.union")).hideFloatingSphereImmediately();
    ((IFloatingService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IFloatingService.class), IFloatingService.class, "jaldalix.plugin.union")).resetRedDotState();
    // Runs last, after the floating service calls; each of those fetches IFloatingService from
    // ServiceManager again.
    ResetHelper.INSTANCE.reset();
  }

  public void handleFailure(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "3b16b56df3886a16953989399e5b4e45") != null) {
      return;
    }
    // Passes the result through unchanged; the session and the floating UI stay as they were.
    callback.onFailed(result);
  }
}
