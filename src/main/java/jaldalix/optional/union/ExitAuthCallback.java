/*
 * Handles the result of AccountManager.autoLogin, which LoginDelegate.logout starts. On success it
 * first completes the login with LoginDelegate.handleLoginResult, then asks
 * LoginDelegate.refreshAuth to run with the app context taken from ICoreDataService through
 * ServiceManager. On failure it gives the caller defaultFailure() and reports false to
 * EventTracker, together with realNameFailHints from AccountConfig.load().
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ExitAuthCallback implements ICallback<AccountResponse> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginDelegate delegate;
  final IAccountCallback<UserInfoResult> callback;

  ExitAuthCallback(LoginDelegate delegate, IAccountCallback<UserInfoResult> callback) {
    this.delegate = delegate;
    this.callback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
  }

  @Override
  public void onFailed(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "e4df03db8e5d64f4edc2b9381013518a") != null) {
      return;
    }
    handleFailure((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "081660b24e36cc1979609e166c5ca645") != null) {
      return;
    }
    handleSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  public void handleSuccess(AccountResponse loginResult) {
    if (PatchProxy.proxy(new Object[]{loginResult}, this, changeQuickRedirect, false,
        "9dcdabb67c1932a3522d27ebe296e1c3") != null) {
      return;
    }
    // handleLoginResult runs first and answers the callback on its own. refreshAuth runs
    // afterwards and only starts a device login when no device token is stored and no refresh is
    // running.
    delegate.handleLoginResult(loginResult, callback);
    // The context comes from the core data service because logout receives no Context from its
    // caller. The context is wrapped for the plugin before refreshAuth wraps it again.
    Context appContext = ((ICoreDataService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getAppContext();
    appContext = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(appContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
    delegate.refreshAuth(appContext);
  }

  public void handleFailure(AccountResponse exc) {
    if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false,
        "b5ecbcb941d9563c24a1348ee3fd8b4a") != null) {
      return;
    }
    // The failure response is not read, so its code and message never reach the caller.
    callback.onFailed(ResultFactory.defaultFailure());
    EventTracker.getInstance().report(false, AccountConfig.load().realNameFailHints);
  }
}
