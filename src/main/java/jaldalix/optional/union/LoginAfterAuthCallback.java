/*
 * Receives the result of AccountManager.loginWithToken, which LoginDelegate.loginWithToken starts,
 * and keeps the caller's context and callback for the next step. A success response goes to
 * LoginDelegate.handleAuthResult. That method builds login parameters from the response data and
 * runs LoginRequest.authorize; a response without data ends there with notLoggedIn(). Any failure
 * is reported as ResultFactory.defaultFailure(), which drops the response's own code and message.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LoginAfterAuthCallback implements ICallback<AccountResponse> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginDelegate delegate;
  final Context context;
  final IAccountCallback<UserInfoResult> callback;

  LoginAfterAuthCallback(LoginDelegate delegate, Context context, IAccountCallback<UserInfoResult> callback) {
    this.context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    this.callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    this.delegate = delegate;
  }

  @Override
  public void onFailed(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "debdb8d2fc0a37fb282d6c6fc4a092b5") != null) {
      return;
    }
    handleFailure((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "9a7529ccb74f5e5afca6606b079eedc1") != null) {
      return;
    }
    handleSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  public void handleSuccess(AccountResponse authResult) {
    if (PatchProxy.proxy(new Object[]{authResult}, this, changeQuickRedirect, false,
        "f598eced3e96ec86fbb09b2583a615a5") != null) {
      return;
    }
    // The context passed on is the one given to loginWithToken. It has gone through
    // wrapperContextForParams in LoginDelegate, in this constructor and again in handleAuthResult.
    delegate.handleAuthResult(this.context, authResult, this.callback);
  }

  public void handleFailure(AccountResponse exc) {
    if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false,
        "7afcddf676cb136c79b68a749be535f5") != null) {
      return;
    }
    callback.onFailed(ResultFactory.defaultFailure());
  }
}
