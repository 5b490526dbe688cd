/*
 * Handles the result of AccountManager.refreshAuthQuietly, which LoginDelegate.loginQuietRefresh
 * starts. Unlike the other response adapters, it builds its own UserInfoResult, not one from
 * ResultFactory. On success the caller gets code 0. On failure the caller gets the response's code
 * and message, or -1 and a fixed message when the response is null. Each outcome then goes to the
 * caller, to the log, and, as LOGIN_SUCCESS or LOGIN_FAILED, to every IAwemeAuthCallback key in
 * LoginDelegate.authCallbacks, together with the delegate's current authData.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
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

public class QuietRefreshCallback implements ICallback<AccountResponse> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginDelegate delegate;
  final IAccountCallback<UserInfoResult> callback;

  QuietRefreshCallback(LoginDelegate delegate, IAccountCallback<UserInfoResult> callback) {
    this.delegate = delegate;
    this.callback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
  }

  @Override
  public void onFailed(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "417516ce2578ad5c48753f9dd225ec14") != null) {
      return;
    }
    handleFailure((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "10c212d5ffb14206853970df57306d52") != null) {
      return;
    }
    handleSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  /**
   * The response is not read. The caller always gets a fresh result with code 0 and no message or
   * user data, even if the response holds more.
   */
  public void handleSuccess(AccountResponse authResult) {
    if (PatchProxy.proxy(new Object[]{authResult}, this, changeQuickRedirect, false,
        "481d067332fab77d173b2293dac8c002") != null) {
      return;
    }
    UserInfoResult result = new UserInfoResult();
    result.code = 0;
    // The caller is answered before the log line and before any listener hears of the refresh.
    callback.onSuccess(result);
    ALogger.i("LoginDelegate", "loginQuietRefreshAuth success innerCallbackSize=" + delegate.authCallbacks.size());
    // Walks the weak map's keys; non-IAwemeAuthCallback keys are skipped. Listeners get code 0 and
    // an empty message.
    Iterator<IThirdPartyAuthCallback> it = this.delegate.authCallbacks.keySet().iterator();
    while (it.hasNext()) {
      IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback)ZeusTransformUtils.preCheckCast(it.next(), IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
      if (ZeusTransformUtils.instanceOf(authCallback, IAwemeAuthCallback.class)) {
        ((IAwemeAuthCallback)ZeusTransformUtils.preCheckCast(authCallback, IAwemeAuthCallback.class, "jaldalix.plugin.union")).onAuthChangeCall(AuthStateChanged.LOGIN_SUCCESS, new ThirdPartyAuthResult(0, "", this.delegate.authData));
      }
    }
  }

  public void handleFailure(AccountResponse exc) {
    if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false,
        "b8b02d90d3faa3ac232713436ca39f1c") != null) {
      return;
    }
    // Example: a null response gives code -1 and "failed but exception null"; a response with code
    // 5 gives code 5 and that response's message. The caller and the listeners see the same pair.
    int errorCode = exc == null ? -1 : exc.code;
    String errorMessage = exc == null ? "failed but exception null" : exc.message;
    UserInfoResult result = new UserInfoResult();
    result.code = errorCode;
    result.message = errorMessage;
    // The caller is told first, so a failure thrown by the caller's callback would stop the log
    // and the broadcast.
    callback.onFailed(result);
    ALogger.i("LoginDelegate", "loginQuietRefreshAuth failed, code=" + errorCode + " message=" + errorMessage + " innerCallbackSize="+ delegate.authCallbacks.size());

    // The same pair goes to each IAwemeAuthCallback listener as LOGIN_FAILED, together with the
    // current authData.
    Iterator<IThirdPartyAuthCallback> it = this.delegate.authCallbacks.keySet().iterator();
    while (it.hasNext()) {
      IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback)ZeusTransformUtils.preCheckCast(it.next(), IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
      if (ZeusTransformUtils.instanceOf(authCallback, IAwemeAuthCallback.class)) {
        ((IAwemeAuthCallback)ZeusTransformUtils.preCheckCast(authCallback, IAwemeAuthCallback.class, "jaldalix.plugin.union")).onAuthChangeCall(AuthStateChanged.LOGIN_FAILED, new ThirdPartyAuthResult(errorCode, errorMessage, this.delegate.authData));
      }
    }
  }
}
