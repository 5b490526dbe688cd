/*
 * Handles the account result of LoginDelegate.login. On success the response goes to
 * LoginDelegate.handleLoginResult, which completes the login request with the stored callback; in
 * that path the stored callback is a LoginCallback. On failure it builds a result, fails the
 * callback and shows the result through LoginReporter with the stored context. Response code
 * -100030 is singled out: it resets LoginTracker and reports ResultFactory.sessionExpired()
 * instead of the default failure.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AuthStateCallback implements ICallback<AccountResponse> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginDelegate delegate;
  final IAccountCallback<UserInfoResult> callback;
  final Context context;

  AuthStateCallback(LoginDelegate delegate, IAccountCallback<UserInfoResult> callback, Context context) {
    this.delegate = delegate;
    this.callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    this.context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
  }

  @Override
  public void onFailed(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "4961ceda74fb61f146b20d21e2f1942b") != null) {
      return;
    }
    handleFailure((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "fe299f6f7a626a1aacffc92758c21068") != null) {
      return;
    }
    handleSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  public void handleSuccess(AccountResponse authResult) {
    if (PatchProxy.proxy(new Object[]{authResult}, this, changeQuickRedirect, false,
        "ae8b7fb624a385a7a31b9a5bc227cdf6") != null) {
      return;
    }
    // The response is not checked here. handleLoginResult itself answers notLoggedIn() when the
    // response or its data is null.
    delegate.handleLoginResult(authResult, this.callback);
  }

  public void handleFailure(AccountResponse exc) {
    if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false,
        "31d83eddc3b32c24508be8dba69a056c") != null) {
      return;
    }
    // Only code -100030 takes this branch. A null response or any other code falls through to
    // defaultFailure(). In this branch the callback is told first and LoginReporter second, which
    // is the reverse of the path below.
    if (exc != null && exc.code == -100030) {
      LoginTracker.reset();
      UserInfoResult r = ResultFactory.sessionExpired();
      this.callback.onFailed(r);
      LoginReporter.showLoginResult(context, r);
      return;
    }
    UserInfoResult r = ResultFactory.defaultFailure();
    LoginReporter.showLoginResult(this.context, r);
    this.callback.onFailed(r);
  }
}
