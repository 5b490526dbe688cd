/*
 * Middle step of a switch login, answering the type-1 logout that LoginDelegate.switchLogin
 * starts. After a successful logout it tells the SwitchLoginCallback through onLogout, then starts
 * AccountManager.switchLogin. The response goes to a ClearSessionCallback whose inner callback is
 * a LogoutResultCallback; both read this object's callback, context and delegate. A failed logout
 * ends the switch: the failure goes to the SwitchLoginCallback and, when it is non-null, is shown
 * through LoginReporter.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SwitchLogoutCallback implements IAccountCallback<UserInfoResult> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final ISwitchCallback<UserInfoResult> callback;
  final Context context;
  final LoginDelegate delegate;

  SwitchLogoutCallback(LoginDelegate delegate, ISwitchCallback<UserInfoResult> switchLoginCallback, Context context) {
    this.callback = (ISwitchCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(switchLoginCallback, ISwitchCallback.class, "jaldalix.plugin.union");
    // The parameter is reassigned before it is stored, so the context field holds the wrapped
    // value that ClearSessionCallback and LogoutResultCallback later read through parent.
    context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    this.delegate = delegate;
    this.context = context;
  }

  @Override
  public void onFailed(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "e2e026de25cfacf26f07c2238b59ec2a") != null) {
      return;
    }
    handleFailure((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "fd969111d7b06153f27733d9e6740cc0") != null) {
      return;
    }
    handleSuccess((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  public void handleSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "24cdc93f4ab3e313572f9d1f21b2e428") != null) {
      return;
    }
    // onLogout fires before the new login starts, so listeners hear SWITCH_LOGOUT even if
    // switchLogin later fails. SwitchAccountCallback clears the session only after this method
    // returns.
    callback.onLogout(result);
    ICallback<AccountResponse> clearCallback = new ClearSessionCallback(this,
        new LogoutResultCallback(this));
    this.delegate.accountManager.switchLogin(context, clearCallback);
  }

  public void handleFailure(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "d593ed201b61f3a9f38c5467ac33bc9f") != null) {
      return;
    }
    // The new login is never started on this path. A null result is forwarded but not shown.
    callback.onFailed(result);
    if (result != null) {
      LoginReporter.showLoginResult(context, result);
    }
  }
}
