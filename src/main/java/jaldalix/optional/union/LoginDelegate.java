/*
 * A singleton entry point for the account flows: login, quiet refresh, token login, real-name
 * auth, option login, logout and switch login. Each public flow wraps the caller's context and
 * callback, builds a chain of callback objects and starts one request on the shared AccountManager
 * or on a new LoginRequest; the results travel back up that chain. The callback classes share
 * three pieces of state with it: the AccountManager, the third-party authData filled in from
 * EventBus ThirdPartyLoginEvents, and the weak authCallbacks map they broadcast auth state changes
 * to. The static refreshing flag stops refreshAuth from starting a second device login while one
 * is running.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthCallback;
import com.bytedance.ttgame.tob.optional.union.api.ThirdPartyAuthData;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginDelegate {
  /**
   * Robust patch hook. Each method first asks PatchProxy.proxy and returns early, or returns the
   * patch's value, when the result is non-null. With no patch, the normal body runs.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String TAG = "LoginDelegate";
  private static LoginDelegate instance;
  final AccountManager accountManager;
  /**
   * Null until onThirdPartyLoginEvent accepts an event. Each accepted event replaces the whole
   * object, and every broadcast ThirdPartyAuthResult carries it.
   */
  ThirdPartyAuthData authData = null;
  /**
   * Keys are the registered listeners, held weakly, so a listener with no other references drops
   * out on its own. The value is only the key's hashCode at registration.
   */
  final WeakHashMap<IThirdPartyAuthCallback, Integer> authCallbacks = new WeakHashMap<>();
  /**
   * Static, and shared with the anonymous device-login callback in refreshAuth. It is set before
   * deviceLogin starts and cleared by either outcome.
   */
  private static boolean refreshing;

  /**
   * Registers with the default EventBus at most once, so ThirdPartyLoginEvents reach
   * onThirdPartyLoginEvent as soon as the instance exists.
   */
  private LoginDelegate() {
    accountManager = new AccountManager();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * A Robust patch can supply the instance instead. Otherwise the first caller creates it under
   * the class lock. The second null check stops two threads that both saw null from each building
   * an instance.
   */
  public static LoginDelegate getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
        "f8f0336f337db04f1aec2e70953bafa9");
    if (result != null) {
      return (LoginDelegate) result.result;
    }
    if (instance == null) {
      synchronized (LoginDelegate.class) {
        if (instance == null) {
          instance = new LoginDelegate();
        }
      }
    }
    return instance;
  }

  @Subscribe
  public void onThirdPartyLoginEvent(ThirdPartyLoginEvent event) {
    if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false,
        "19802445f27097440ae42eeb6a35d0b8") != null) {
      return;
    }
    if (event == null || event.getAccessToken() == null || event.getAccessToken().isEmpty()
        || event.getOpenId() == null || event.getOpenId().isEmpty()) {
      ALogger.i(TAG, "onEvent call but null");
      return;
    }
    ALogger.d(TAG, "thirdParty success" + event);
    authData = new ThirdPartyAuthData();
    authData.setAwemeClientKey(Constants.Douyin.clientKey);
    authData.setAwemeOpenId(event.getOpenId());
    authData.setAwemeAccessToken(event.getAccessToken());
    authData.setAwemeExpireTime(event.getExpireTime());
  }

  public ThirdPartyAuthData getThirdPartyAuthData() {
    return authData;
  }

  /**
   * The duplicate check uses the object returned by wrapperContextForParams. Registering the same
   * key twice therefore keeps one entry, and that listener gets one notification per broadcast.
   */
  public void registerAuthCallback(IThirdPartyAuthCallback outAuthCallback) {
    if (PatchProxy.proxy(new Object[]{outAuthCallback}, this, changeQuickRedirect, false,
        "7378d857fe38f9f4ff7733ea5309ece8") != null) {
      return;
    }
    IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback) ZeusTransformUtils.wrapperContextForParams(outAuthCallback, IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
    if (authCallbacks.containsKey(authCallback)) {
      ALogger.i(TAG,
          "registerInnerAuthCallback contains " + authCallback.hashCode() + " ,size="
              + authCallbacks.size());
    } else {
      authCallbacks.put(authCallback, authCallback.hashCode());
      ALogger.i(TAG,
          "registerInnerAuthCallback insert " + authCallback.hashCode() + " ,size="
              + authCallbacks.size());
    }
  }

  /**
   * Removes the entry when it is present; otherwise it only logs. The lookup uses the same
   * wrapping as registration, so removal finds the entry only if wrapping gives an equal key.
   */
  public void unregisterAuthCallback(IThirdPartyAuthCallback outAuthCallback) {
    if (PatchProxy.proxy(new Object[]{outAuthCallback}, this, changeQuickRedirect, false,
        "2d97a3204e0af92eee50e7497647cf28") != null) {
      return;
    }
    IThirdPartyAuthCallback authCallback = (IThirdPartyAuthCallback) ZeusTransformUtils.wrapperContextForParams(outAuthCallback, IThirdPartyAuthCallback.class, "jaldalix.plugin.union");
    if (authCallbacks.containsKey(authCallback)) {
      authCallbacks.remove(authCallback);
      ALogger.i(TAG,
          "unRegisterInnerAuthCallback contains " + authCallback.hashCode() + " ,size="
              + authCallbacks.size());
    } else {
      ALogger.i(TAG,
          "unRegisterInnerAuthCallback not contains " + authCallback.hashCode() + " ,size="
              + authCallbacks.size());
    }
  }

  /**
   * Quiet refresh. QuietRefreshCallback answers the caller and broadcasts LOGIN_SUCCESS or
   * LOGIN_FAILED. The login security report is sent right after the request starts, without
   * waiting for its result.
   */
  public void loginQuietRefresh(Context context, IAccountCallback<UserInfoResult> outCallback) {
    if (PatchProxy.proxy(new Object[]{context, outCallback}, this, changeQuickRedirect, false,
        "000422388cdafcc8f2999865264ba90f") != null) {
      return;
    }
    Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    IAccountCallback<UserInfoResult> callback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(outCallback, IAccountCallback.class, "jaldalix.plugin.union");
    ALogger.i(TAG, "loginQuietRefreshAuth call");

    ICallback<AccountResponse> quietCallback = new QuietRefreshCallback(this, callback);
    accountManager.refreshAuthQuietly(context1, quietCallback);

    ((ISecureService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISecureService.class), ISecureService.class, "jaldalix.plugin.union")).reportNow("login");
  }

  /**
   * Full login chain: AccountManager.login, then AuthStateCallback, then handleLoginResult and
   * LoginRequest.login, then LoginCallback, then the caller. LoginCallback sits inside
   * AuthStateCallback, so listeners are told only once the login request itself finishes. As in
   * quiet refresh, reportNow("login") fires as soon as the request starts.
   */
  public void login(Context context, IAccountCallback<UserInfoResult> outCallback) {
    if (PatchProxy.proxy(new Object[]{context, outCallback}, this, changeQuickRedirect, false,
        "0a722b96daa2d00a96563b9fbb31ed4d") != null) {
      return;
    }
    Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    IAccountCallback<UserInfoResult> callback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(outCallback, IAccountCallback.class, "jaldalix.plugin.union");
    IAccountCallback<UserInfoResult> loginCallback = new LoginCallback(this, callback);

    ICallback<AccountResponse> authStateCallback = new AuthStateCallback(this, loginCallback,
        context1);
    accountManager.login(context1, authStateCallback);

    ((ISecureService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISecureService.class), ISecureService.class, "jaldalix.plugin.union")).reportNow("login");
  }

  /**
   * Logged in means UnionSdkManager holds a non-empty open id; a null id and "" both count as
   * logged out.
   */
  public boolean isLoggedIn() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        "10d494a42285a6eb41cb31843a671c48");
    if (result != null) {
      return (Boolean) result.result;
    }
    return !TextUtils.isEmpty(UnionSdkManager.getInstance().getOpenId());
  }

  /**
   * Runs a logout of the given type through LoginRequest, answered by SwitchAccountCallback. On
   * success that callback also clears the session, resets the AppLog login, hides the floating
   * sphere and runs ResetHelper. Example: type 0 builds SwitchAccountCallback, then
   * LogoutCallback, then the caller, so listeners hear LOGOUT_SUCCESS or LOGOUT_FAILED.
   */
  public void loginWithType(Context context, int loginType,
      IAccountCallback<UserInfoResult> outCallback) {
    if (PatchProxy.proxy(new Object[]{context, new Integer(loginType), outCallback}, this,
        changeQuickRedirect, false, "9cf3c55ac04b8d5b7bc44ca4d3de95ce") != null) {
      return;
    }
    Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    IAccountCallback<UserInfoResult> callback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(outCallback, IAccountCallback.class, "jaldalix.plugin.union");
    switch (loginType) {
      case 1:
        // type 1 comes from switchLogin, whose callback notifies the auth callbacks itself
        break;
      default:
        callback = new LogoutCallback(this, callback);
    }

    LoginRequest loginRequest = new LoginRequest();
    loginRequest.logout(context1, loginType,
        new SwitchAccountCallback(this, callback));
  }

  /**
   * Switch login is a logout of type 1 followed by a login to a new account. The chain is
   * SwitchAccountCallback, then SwitchLogoutCallback, then SwitchLoginCallback, then the caller's
   * ISwitchCallback. On success SwitchLogoutCallback calls onLogout and starts
   * AccountManager.switchLogin.
   */
  public void switchLogin(Context context, ISwitchCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false,
        "37e6fddae1c11c5de69590522523fba4") != null) {
      return;
    }
    Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    ISwitchCallback<UserInfoResult> switchCallback = (ISwitchCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(callback, ISwitchCallback.class, "jaldalix.plugin.union");
    final ISwitchCallback<UserInfoResult> switchLoginCallback = new SwitchLoginCallback(this,
        switchCallback);
    final IAccountCallback<UserInfoResult> logoutCallback = new SwitchLogoutCallback(this,
        switchLoginCallback, context1);
    loginWithType(context1, 1, logoutCallback);
  }

  /**
   * Requires a non-empty open id. Without one the caller gets notLoggedIn() and no request is
   * made; a null callback is allowed and only skips that answer.
   */
  public void loginWithMode(Context context, int loginType,
      int loginMode, IAccountCallback<UserInfoResult> outCallback) {
    if (PatchProxy.proxy(new Object[]{context, new Integer(loginType), new Integer(loginMode), outCallback},
        this, changeQuickRedirect, false, "b4e2259607461b1142c82a7f004cabf3") != null) {
      return;
    }
    Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    IAccountCallback<UserInfoResult> callback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(outCallback, IAccountCallback.class, "jaldalix.plugin.union");
    if (TextUtils.isEmpty(UnionSdkManager.getInstance().getOpenId())) {
      if (callback != null) {
        callback.onFailed(ResultFactory.notLoggedIn());
      }
      return;
    }
    loginInternal(context1, loginType, loginMode, callback);
  }

  /**
   * Fails with -1202 and never reaches AccountManager when isRealNameVerified() is true and a
   * context was given. A null context skips that check.
   */
  public void loginInternal(Context context, int loginType,
      int loginMode, IAccountCallback<UserInfoResult> outCallback) {
    // AuthResultCallback turns the realNameAuth response into the caller's result. Unlike the
    // login flows, this path neither calls handleLoginResult nor notifies listeners.
    if (PatchProxy.proxy(new Object[]{context, new Integer(loginType), new Integer(loginMode), outCallback},
        this, changeQuickRedirect, false, "d022f90d1d7aa8611fe3553a978f3e87") != null) {
      return;
    }
    Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    IAccountCallback<UserInfoResult> callback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(outCallback, IAccountCallback.class, "jaldalix.plugin.union");
    if (isRealNameVerified() && context1 != null) {
      if (callback != null) {
        callback.onFailed(
            ResultFactory.create(-1202, "该账号已实名过"));
      }
      return;
    }
    ICallback<AccountResponse> loginResultCallback = new AuthResultCallback(this, callback);
    accountManager.realNameAuth(context1, loginType, loginMode, loginResultCallback);
  }

  /**
   * Passes every option unchanged to AccountManager.loginWithOptions. LoginResultCallback reports
   * a success response with its user data and a failure with its own code. The booleans are boxed
   * as bytes 1 or 0 only for the patch hook.
   */
  public void loginWithOptions(Context ctx, String loginType, boolean showToast, boolean volcReportEnable, String scope,
      IAccountCallback<UserInfoResult> outCallback) {
    if (PatchProxy.proxy(new Object[]{ctx, loginType, new Byte(showToast ? (byte) 1 : (byte) 0),
        new Byte(volcReportEnable ? (byte) 1 : (byte) 0), scope, outCallback}, this, changeQuickRedirect,
        false, "438e34d1306561c9abcc9c1181878f13") != null) {
      return;
    }
    Context context = (Context)ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "jaldalix.plugin.union");
    IAccountCallback<UserInfoResult> callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(outCallback, IAccountCallback.class, "jaldalix.plugin.union");
    this.accountManager.loginWithOptions(context, loginType, showToast, volcReportEnable, scope, new LoginResultCallback(this, callback));
  }

  /**
   * Returns false when the user is not logged in and the wrapped app context from UnionSdkManager
   * is non-null. In every other case, including a logged-in user, the answer is
   * UnionSdkManager.isInitialized().
   */
  public boolean isRealNameVerified() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        "120ad3d3e6af4aa007b46e6e38066833");
    if (result != null) {
      return (Boolean) result.result;
    }
    if (!isLoggedIn()) {
      if(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null){
        return false;
      }
    }
    return UnionSdkManager.getInstance().isInitialized();
  }

  /**
   * Shared by AuthStateCallback, ClearSessionCallback and ExitAuthCallback. A null response, or
   * one without data, fails the callback with notLoggedIn(). Otherwise the response data fills
   * LoginParams, with source "bsdk" and the channel id as a string. The user id and channel id are
   * stored in UnionSdkManager before LoginRequest.login runs, so they stay set whatever that
   * request returns.
   */
  void handleLoginResult(AccountResponse loginResult, IAccountCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{loginResult, callback}, this, changeQuickRedirect, false,
        "75aa49fb96a4b45c44c7eb1b523fcd4a") != null) {
      return;
    }
    IAccountCallback<UserInfoResult> callback1 = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    LoginRequest loginRequest = new LoginRequest();
    if (loginResult == null || loginResult.data == null) {
      callback1.onFailed(ResultFactory.notLoggedIn());
      return;
    }
    LoginParams params = new LoginParams();
    params.setSource("bsdk");
    params.setUserType(loginResult.data.getUserType());
    params.setOpenId(loginResult.data.getOpenId());
    params.setToken(loginResult.data.getToken());
    params.setChannelId(String.valueOf(loginResult.data.channelId));
    params.setLoginWay(loginResult.data.getLoginWay());
    params.setUserData(loginResult.data.getUserData());
    UnionSdkManager.getInstance().setUserId(loginResult.data.userId);
    UnionSdkManager.getInstance()
        .setChannelId(String.valueOf(loginResult.data.channelId));
    loginRequest.login(params, callback1);
  }

  /**
   * Starts AccountManager.autoLogin with ExitAuthCallback. On success that callback completes a
   * login through handleLoginResult and then calls refreshAuth; on failure it reports to
   * EventTracker.
   */
  public void logout(IAccountCallback<UserInfoResult> outCallback) {
    if (PatchProxy.proxy(new Object[]{outCallback}, this, changeQuickRedirect, false,
        "7fed83a14ae6fd68ce4197d68ddb66ee") != null) {
      return;
    }
    IAccountCallback<UserInfoResult> callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(outCallback, IAccountCallback.class, "jaldalix.plugin.union");
    ICallback<AccountResponse> exitCallback = new ExitAuthCallback(this, callback);

    accountManager.autoLogin(exitCallback);
  }

  /**
   * Token login. LoginAfterAuthCallback forwards a successful response to handleAuthResult, which
   * ends in LoginRequest.authorize, not in login.
   */
  public void loginWithToken(Context context, String autoLoginToken,
      IAccountCallback<UserInfoResult> outCallback) {
    if (PatchProxy.proxy(new Object[]{context, autoLoginToken, outCallback}, this, changeQuickRedirect, false,
        "66a33a73c2cda37e3a17c682af9af674") != null) {
      return;
    }
    Context context1 = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    IAccountCallback<UserInfoResult> callback = (IAccountCallback<UserInfoResult>)ZeusTransformUtils.wrapperContextForParams(outCallback, IAccountCallback.class, "jaldalix.plugin.union");
    ICallback<AccountResponse> loginCallback = new LoginAfterAuthCallback(this, context1, callback);
    accountManager.loginWithToken(context1, autoLoginToken, loginCallback);
  }

  /**
   * Starts a device login only when no refresh is running and StandAloneDeviceLoginManager has no
   * device token. Example: with a stored token, or with refreshing already true, the call does
   * nothing. The device-login outcome only clears the flag and is passed to no one.
   */
  void refreshAuth(Context outContext) {
    if (PatchProxy.proxy(new Object[]{outContext}, this, changeQuickRedirect, false,
        "080cb2c8fce970b125015123846c780b") != null) {
      return;
    }
    Context context = (Context) ZeusTransformUtils.wrapperContextForParams(outContext, Context.class, "jaldalix.plugin.union");
    if (!refreshing && TextUtils
        .isEmpty(StandAloneDeviceLoginManager.getInstance().getDeviceToken())) {
      // The flag is set before deviceLogin, so a call made while the login runs stops at the check
      // above.
      refreshing = true;
      StandAloneDeviceLoginManager.getInstance()
          .deviceLogin(context, AccountConfig.load().phoneLoginHints,
              new IAccountCallback<UserInfoResult>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailed(UserInfoResult result) {
                  if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                      "1353f0b03dcc15d4961d56a6cf6450e5") != null) {
                    return;
                  }
                  handleFailure((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
                }

                @Override
                public void onSuccess(UserInfoResult result) {
                  if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                      "1c13b2034be74589e850561fa2175025") != null) {
                    return;
                  }
                  handleSuccess((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
                }

                public void handleSuccess(UserInfoResult result) {
                  if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                      "d5a22d35b75b559ba8b576af0f830ae5") != null) {
                    return;
                  }
                  refreshing = false;
                }

                public void handleFailure(UserInfoResult result) {
                  if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                      "2c66689af219b2cc6db3eb083d8874bd") != null) {
                    return;
                  }
                  refreshing = false;
                }
              });
    }
  }

  public String getToken() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        "274199db10f8d21fb8236c0c49e47454");
    if (result != null) {
      return (String) result.result;
    }
    return accountManager.getToken();
  }

  /**
   * Works like handleLoginResult but calls LoginRequest.authorize. It leaves the user data out of
   * LoginParams and does not touch UnionSdkManager's user id or channel id.
   */
  void handleAuthResult(Context outContext, AccountResponse authResult,
      IAccountCallback<UserInfoResult> outCallback) {
    if (PatchProxy.proxy(new Object[]{outContext, authResult, outCallback}, this, changeQuickRedirect, false,
        "7d57dea670b096d196b7a05e700aa7ed") != null) {
      return;
    }
    Context context = (Context) ZeusTransformUtils.wrapperContextForParams(outContext, Context.class, "jaldalix.plugin.union");
    IAccountCallback<UserInfoResult> callback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(outCallback, IAccountCallback.class, "jaldalix.plugin.union");
    LoginRequest loginRequest = new LoginRequest();
    if (authResult == null || authResult.data == null) {
      callback.onFailed(ResultFactory.notLoggedIn());
      return;
    }
    LoginParams params = new LoginParams();
    params.setSource("bsdk");
    params.setUserType(authResult.data.getUserType());
    params.setOpenId(authResult.data.getOpenId());
    params.setToken(authResult.data.getToken());
    params.setChannelId(String.valueOf(authResult.data.channelId));
    params.setLoginWay(authResult.data.getLoginWay());
    loginRequest.authorize(params, callback);
  }
}
