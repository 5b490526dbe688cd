/*
 * Converts the response of AccountManager.loginWithOptions, started by
 * LoginDelegate.loginWithOptions, into a UserInfoResult for the caller's IAccountCallback. The
 * patch-hooked onSuccess and onFailed forward to handleSuccess and handleFailure, which map a
 * response the same way AuthResultCallback does. Here the caller's callback is invoked without a
 * null check, so a callback has to be supplied.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LoginResultCallback implements ICallback<AccountResponse> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginDelegate delegate;
  final IAccountCallback<UserInfoResult> callback;

  LoginResultCallback(LoginDelegate delegate, IAccountCallback<UserInfoResult> callback) {
    this.delegate = delegate;
    this.callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
  }

  @Override
  public void onFailed(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "19f2248225b12d42254a264683f03498") != null) {
      return;
    }
    handleFailure((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "89480749b814a033186d762161d0f0d6") != null) {
      return;
    }
    handleSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  /**
   * Three cases. A null response gives an empty UserInfoResult. A response without data keeps only
   * its code and message. A response with data also carries data.getUserData(). Example: code 0,
   * message "ok" and data present give createWithUserData(0, "ok", userData), delivered through
   * onSuccess.
   */
  public void handleSuccess(AccountResponse resp) {
    if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false,
        "c6ad0c76e56c597a21e8c0fdc0a0d07a") != null) {
      return;
    }
    UserInfoResult result = new UserInfoResult();
    if (resp == null || resp.data == null) {
      if (resp != null) {
        result = ResultFactory.create(resp.code, resp.message);
      }
    } else {
      result = ResultFactory.createWithUserData(resp.code, resp.message, resp.data.getUserData());
    }
    callback.onSuccess(result);
  }

  /**
   * A null response maps to defaultFailure(). Any other response keeps its own code and message,
   * which reach onFailed unchanged.
   */
  public void handleFailure(AccountResponse resp) {
    if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false,
        "c0d78a5ce5e3f314d7974d9787f62d91") != null) {
      return;
    }
    if (resp == null) {
      callback.onFailed(ResultFactory.defaultFailure());
      return;
    }
    UserInfoResult r = ResultFactory.create(resp.code, resp.message);
    callback.onFailed(r);
  }
}
