/*
 * Turns the AccountResponse from AccountManager.realNameAuth, which LoginDelegate.loginInternal
 * starts, into a UserInfoResult for the caller's IAccountCallback. onSuccess and onFailed each
 * return early when a Robust patch answers the call; otherwise they cast the response and hand it
 * to handleSuccess or handleFailure. A success response reaches the caller's onSuccess even when
 * it carries no data, and a failure reaches onFailed. A null caller callback is skipped in both
 * paths, and no auth listeners are notified.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AuthResultCallback implements ICallback<AccountResponse> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginDelegate delegate;
  final IAccountCallback<UserInfoResult> callback;

  AuthResultCallback(LoginDelegate delegate, IAccountCallback<UserInfoResult> callback) {
    this.delegate = delegate;
    this.callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
  }

  @Override
  public void onFailed(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "2e2a837b6d46dbd9c1e0f5d5f180f25b") != null) {
      return;
    }
    handleFailure((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onSuccess(AccountResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
        "e69641235dbd965c2398ad281cb93819") != null) {
      return;
    }
    handleSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
  }

  /**
   * Picks one of three results. A null resp gives a bare new UserInfoResult. A resp without data
   * keeps only its code and message. A resp with data also carries data.getUserData(). Example: a
   * resp with code 0 and null data yields ResultFactory.create(0, message), which is still passed
   * to onSuccess.
   */
  public void handleSuccess(AccountResponse resp) {
    if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false,
        "be15459f94b7e440e13e164fa7457c38") != null) {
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
    if (callback != null) {
      callback.onSuccess(result);
    }
  }

  /**
   * A null response is mapped to ResultFactory.defaultFailure(). Any other response keeps its own
   * code and message.
   */
  public void handleFailure(AccountResponse resp) {
    if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false,
        "849feaf80f6ed312b9f5344da535736e") != null) {
      return;
    }
    if (resp == null) {
      if (callback != null) {
        callback.onFailed(ResultFactory.defaultFailure());
      }
      return;
    }
    UserInfoResult r = ResultFactory.create(resp.code, resp.message);
    if (callback != null) {
      callback.onFailed(r);
    }
  }
}
