/*
 * Final link of a switch login. ClearSessionCallback passes it to handleLoginResult, so the
 * outcome of the new account's login request arrives here and goes to the parent
 * SwitchLogoutCallback's ISwitchCallback, a SwitchLoginCallback. It holds no callback or context
 * of its own and reads both through parent, which must therefore stay set.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LogoutResultCallback implements IAccountCallback<UserInfoResult> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final SwitchLogoutCallback parent;

  LogoutResultCallback(SwitchLogoutCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onFailed(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "4d80a9e3cc9220e7e663c3a8d41d9da4") != null) {
      return;
    }
    handleFailure((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "fa2aac87a978b5dd1039070b41f8dec2") != null) {
      return;
    }
    handleSuccess((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  public void handleSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "5d9600f4396502055104d3f6fc8f05d8") != null) {
      return;
    }
    // The result goes on unchanged; SwitchLoginCallback then broadcasts SWITCH_LOGIN_SUCCESS.
    parent.callback.onSuccess(result);
  }

  public void handleFailure(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
        "b4adf39c121e18f4ad520aa422523fd0") != null) {
      return;
    }
    // A null result is still forwarded, but it is shown through LoginReporter with the parent's
    // context only when it is non-null.
    parent.callback.onFailed(result);
    if (result != null) {
      LoginReporter.showLoginResult(parent.context, result);
    }
  }
}
