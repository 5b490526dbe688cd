/*
 * Second step of a switch login. SwitchLogoutCallback gives this object to
 * AccountManager.switchLogin, and the result decides how the switch ends. A success response goes
 * to LoginDelegate.handleLoginResult through the parent's delegate, together with the stored
 * callback. In that path the stored callback is a LogoutResultCallback, which reports to the
 * parent's ISwitchCallback. Failures bypass the stored callback and go straight to the parent's
 * callback and context.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ClearSessionCallback implements ICallback<AccountResponse> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final SwitchLogoutCallback parent;
  final IAccountCallback<UserInfoResult> callback;

  ClearSessionCallback(SwitchLogoutCallback parent, IAccountCallback<UserInfoResult> callback) {
    this.parent = parent;
    this.callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
  }

  @Override
  public void onFailed(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "640d416ef2ac011a34e2e61fea6a12df") != null) {
      return;
    }
    handleFailure((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "597d5f67159153b64c5c190830156e5f") != null) {
      return;
    }
    handleSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  public void handleSuccess(AccountResponse result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "cefa2b29b39bbe7d975eb138f549cecf") != null) {
      return;
    }
    // 继续执行切换账号登录的逻辑
    parent.delegate.handleLoginResult(result, callback);
  }

  public void handleFailure(AccountResponse result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "0cb3db88940a31194750f4465d13db80") != null) {
      return;
    }
    // Code -100030 resets LoginTracker and reports session expiry. A null result or any other code
    // gives defaultFailure(). Both paths fail the parent's callback before LoginReporter shows the
    // result.
    if (result != null && result.code == -100030) {
      LoginTracker.reset();
      UserInfoResult r = ResultFactory.sessionExpired();
      parent.callback.onFailed(r);
      LoginReporter.showLoginResult(parent.context, r);
      return;
    }
    UserInfoResult r = ResultFactory.defaultFailure();
    parent.callback.onFailed(r);
    LoginReporter.showLoginResult(parent.context, r);
  }
}
