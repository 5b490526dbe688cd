/*
 * Runs one login session: onCreate reads intent extras and cached flags to pick the first page
 * (compatibility page, stand-alone phone login, device upgrade, switch account, real-name verify,
 * auto-login or refresh, or the stored-account list) and pushes it through navController. Login
 * results then arrive through LiveData observers on three view models. A shared observer turns a
 * success into an EventMessage posted on the EventBus, or first routes it to the verify or upgrade
 * page, and finishes the activity. After auto-login, the result is flagged through resultHandled
 * so the shared observer delays the event on the main-thread handler until the splash page has
 * been up for three seconds. Back presses pass a block flag and a stack of interceptors, and
 * onDestroy drops queued messages and detaches the nav host.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.TipsAuthBindDeviceDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.BindDeviceViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.SecondaryLoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProvider;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.optional.union.AccountLoginManager;
import jaldalix.optional.union.AccountResponseManager;
import jaldalix.optional.union.AppLogHeaderManager;
import jaldalix.optional.union.AccountResponse;
import jaldalix.optional.union.AutoLoginFragment;
import jaldalix.optional.union.BaseActivity;
import jaldalix.optional.union.BaseLoginFragment;
import jaldalix.optional.union.DeviceBindRepositoryImpl;
import jaldalix.optional.union.BindDeviceViewModelFactory;
import jaldalix.optional.union.CloudManager;
import jaldalix.optional.union.SdkDbManager;
import jaldalix.optional.union.DeviceUpgradeFragment;
import jaldalix.optional.union.DeviceUpgradeHelper;
import jaldalix.optional.union.CachedUserInfo;
import jaldalix.optional.union.EventMessage;
import jaldalix.optional.union.EventPoster;
import jaldalix.optional.union.KeyboardHider;
import jaldalix.optional.union.LoginHelper;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.LoginMetrics;
import jaldalix.optional.union.LoginPageCleaner;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.LoginRepositoryImpl;
import jaldalix.optional.union.LoginResponse;
import jaldalix.optional.union.LoginResultHandler;
import jaldalix.optional.union.LoginStateReset;
import jaldalix.optional.union.LoginTracker;
import jaldalix.optional.union.LoginViewModelFactory;
import jaldalix.optional.union.NavController;
import jaldalix.optional.union.NavControllerFinder;
import jaldalix.optional.union.PlatformIcons;
import jaldalix.optional.union.AccountBindFragment;
import jaldalix.optional.union.RealNameVerifyFragment;
import jaldalix.optional.union.SecondLoginRepositoryImpl;
import jaldalix.optional.union.SecondaryLoginViewModelFactory;
import jaldalix.optional.union.StandAlonePhoneLoginFragment;
import jaldalix.optional.union.SwitchAccountFragment;
import jaldalix.optional.union.UnionSdkManager;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录验证入口，处理自动登录/拉起用户中心
 */
public class LoginActivity extends BaseActivity {

  private static final String TAG = "LoginActivity";

  /**
   * While true, onBackPressed returns at once, so no cancel event, no pending login event and no
   * interceptor runs; set and cleared through blockBackPress and unblockBackPress.
   */
  private boolean backPressBlocked = false;

  /**
   * Attached in onCreate before any page is shown and detached in onDestroy; every page change in
   * this activity goes through it.
   */
  NavController navController;

  /**
   * Replaced by the stored user list each time an observeUsersAndLogin observer fires;
   * handleAutoLoginResult reads its first entry and its size, and that list is stored before
   * setUserInfo starts the auto-login.
   */
  List<UserInfoData> userInfoList = new ArrayList<>();

  SecondaryLoginViewModel secondaryLoginViewModel;

  LoginViewModel loginViewModel;

  BindDeviceViewModel bindDeviceViewModel;

  /**
   * Taken from the "enter_from" extra, or "other" when absent; passed to trackers and to the
   * upgrade page.
   */
  String enterFrom;

  private DouyinCompatibilityViewModel douyinCompatViewModel;

  /**
   * Zero means no popup; onDestroy reports a dismissal only for a positive id.
   */
  private int popupWindowId = 0;

  /**
   * Event held while the verify page is up; sendPendingLogin posts it on back and clears it, so it
   * is posted at most once from there.
   */
  private EventMessage pendingLoginStatus = null;

  /**
   * onBackPressed asks these newest first, and the first that returns true stops the default back
   * handling.
   */
  private final List<BackInterceptor> backInterceptors = new ArrayList<>(4);
  private ViewModelProvider.Factory secondaryLoginFactory;
  private ViewModelProvider.Factory bindDeviceFactory;
  /**
   * Bind-device prompt; dismissed when a later login succeeds so it does not stay over the next
   * page.
   */
  TipsAuthBindDeviceDialog tipsDialog;
  /**
   * User id from the login that opened the bind prompt; both Resource observers pass it to
   * LoginResultHandler.
   */
  long pendingUserId;

  /**
   * Message what 1 carries a delayed login event: arg1 is the user type and obj the EventMessage,
   * as built by postDelayedLoginEvent.
   */
  private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (msg == null) {
        return true;
      }
      switch (msg.what) {
        case 1:
          // If the splash state was reset in the meantime, for example by switchAccount, the late
          // message is dropped without posting anything.
          if (!isLoginDone()) {
            break;
          }
          EventMessage eventMessage = (EventMessage) msg.obj;
          int type = msg.arg1;
          CachedUserInfo loginResponse = AccountResponseManager.getInstance().getCurrentUser();

          // Once finishing or destroyed, nothing is shown or posted, yet loginDone is still reset
          // below.
          if (isFinishing() || isDestroyed()) {
            // here cant add another dialog any more.
          } else {
            // Type 1 goes through the upgrade check; any other type posts and finishes when no
            // current user is cached or it is verified, and otherwise opens the verify page with
            // the event held.
            if (type == 1) {
              handleLoginStatus(eventMessage);
            } else if (loginResponse == null || loginResponse.isVerified()) {
              postLoginEvent(eventMessage);
              finish();
            } else {
              showVerifyFragment(1, eventMessage);
            }
          }
          // Clears the splash state so postDelayedLoginEvent queues nothing more until the splash
          // is shown again.
          loginDone = false;
          break;
        default:
      }
      return true;
    }
  });

  /**
   * Set when the auto-login splash page is shown; gates both postDelayedLoginEvent and the handler
   * message.
   */
  boolean loginDone = false;
  /**
   * Set by handleAutoLoginResult just before it pushes its result into loginResult, so the shared
   * observer delays that one event; the observer clears it after handling.
   */
  boolean resultHandled = false;
  /**
   * Time the splash page was shown, used to compute how much of the three-second delay is left.
   */
  private long loginTimeMillis = 0;

  /**
   * Return true from intercept to consume the back press and keep the activity open.
   */
  public interface BackInterceptor {
    boolean intercept();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Must run before any navigate call below, which all go through this controller.
    navController = NavControllerFinder.attach(R.id.my_nav_host_fragment, getSupportFragmentManager());
    // Sets up the sign-in back end (and the passport configuration) before any page logs in.
    AccountLoginManager.getInstance();
    // hide status bar.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    douyinCompatViewModel = ViewModelProviders.of(this).get(DouyinCompatibilityViewModel.class);
    // A missing extra gives 0, which onDestroy treats as no popup.
    popupWindowId = getIntent().getIntExtra("popup_window_id", 0);
    enterFrom = getIntent().getStringExtra("enter_from");
    if (enterFrom == null) {
      enterFrom = "other";
    }

    // Order sets precedence: an intent with both is_switch and verify_name opens the switch page,
    // since it is tested first. The auto-login branch needs is_auto_login (default false) and
    // is_auto_login_enable (default true) both true.
    if (douyinCompatViewModel.isCompatMode()) {
      BaseLoginFragment fragment;
      if (douyinCompatViewModel.getFragmentClass() == AccountBindFragment.class) {
        fragment = AccountBindFragment.newInstance(false);
      } else {
        fragment = new LoginMainFragment();
      }
      navController.navigate(fragment);
    } else if (isStandAlonePhoneLogin()) {
      showStandAlonePhoneLogin();
    } else if (isDeviceUpgrade()) {
      showDeviceUpgrade(getIntent().getIntExtra("device_upgrade_scene", -1));
    } else if (isSwitchAccount()) {
      switchAccount();
    } else if (isVerifyName()) {
      showVerifyFragment(getIntent().getIntExtra("verify_type", 0), null);
    } else if (isAutoLogin() && isAutoLoginEnabled()) {
      if (isLoginRefreshAuth()) {
        showRefreshAuth();
      } else {
        showSecondaryLogin();
      }
    } else {
      observeUsersAndLogin("is_login", this);
    }
    // Built after the first page is chosen; this view model serves the confirm path of the
    // bind-device prompt.
    bindDeviceFactory = BindDeviceViewModelFactory.getInstance(new DeviceBindRepositoryImpl());
    bindDeviceViewModel =
        ViewModelProviders.of(this, bindDeviceFactory)
            .get(BindDeviceViewModel.class);
    bindDeviceViewModel.getResult().observe(this,
        new Observer<Resource<LoginResponse>>() {
          @Override
          public void onChanged(Resource<LoginResponse> resource) {
            handleLoginResource(resource);
          }

          public void handleLoginResource(Resource<LoginResponse> resource) {
            if (resource != null) {
              // The loading view stays while the resource is still loading and hides on success or
              // error.
              if (resource.status != Resource.Status.LOADING) {
                hideLoading();
              }
              // Passes pendingUserId, the user from the bind prompt, so the handler knows which
              // account the bind was for.
              LoginResultHandler.handleLoginResultAlt(resource, LoginActivity.this, pendingUserId, 2);
            }
          }
        });

    loginViewModel =
        ViewModelProviders.of(this, new LoginViewModelFactory(new LoginRepositoryImpl()))
            .get(LoginViewModel.class);

    // Results posted to the login event (bind phone, bind device, removed account) end the flow
    // the same way as those posted to the login result.
    Observer<LoginResponse> loginResultObserver =
        new Observer<LoginResponse>() {
          @Override
          public void onChanged(LoginResponse loginResponse) {
            handleLoginResult(loginResponse);
          }

          // Shared by the login result and login event streams; decides whether a result is posted
          // now, delayed, sent to verify or upgrade, or left on screen as a failure.
          public void handleLoginResult(LoginResponse loginResponse) {
            hideLoading();
            // A null result, as pushed after an auto-login error with no data, clears
            // resultHandled so the next result is not delayed.
            if (loginResponse == null) {
              resultHandled = false;
              return;
            }

            // This code ends the flow at once with no user data, skipping the verify and upgrade
            // checks.
            if (loginResponse.code == -100030) {
              AccountResponse authorizeInfo = new AccountResponse();
              authorizeInfo.code = loginResponse.code;
              authorizeInfo.message = loginResponse.message;
              postLoginEvent(new EventMessage(authorizeInfo, getType()));
              finish();
              return;
            }

            if (loginResponse.code == 0 && loginResponse.userInfo != null) {
              if (tipsDialog != null) {
                tipsDialog.dismissLifecycleDialog();
              }
              // 账号登录成功
              UserInfoData userInfoData = loginResponse.userInfo;
              CachedUserInfo loginResponsedata =
                  AccountResponseManager.getInstance().toCachedUser(userInfoData);
              // In live mode a userType 2 account is not made the current user or logged into the
              // app-log header, and below it also skips the verify page.
              if (!CloudManager.getInstance().isLiveMode() || userInfoData.userType != 2) {
                AppLogHeaderManager.login(userInfoData.userId,
                    String.valueOf(loginResponsedata.getAccountType()));
                AccountResponseManager.getInstance().setCurrentUser(loginResponsedata);
              }

              AccountResponse authorizeInfo = new AccountResponse();
              authorizeInfo.data = loginResponsedata;
              authorizeInfo.code = loginResponse.code;
              authorizeInfo.message = loginResponse.message;
              EventMessage eventMessage = new EventMessage(authorizeInfo, getType());
              // A result coming from auto-login is delayed through the handler;
              // postDelayedLoginEvent drops it if the splash state was cleared.
              if (resultHandled) {
                postDelayedLoginEvent(userInfoData.userType, eventMessage);
              } else {
                // Example: userType 1 goes to handleLoginStatus; an unverified userType 3 opens
                // verify type 1 with the event held; a verified one is posted and the activity
                // finishes.
                if (userInfoData.userType == 1) {
                  handleLoginStatus(eventMessage);
                } else if (!userInfoData.isVerified && (
                    !CloudManager.getInstance().isLiveMode() || userInfoData.userType != 2)) {
                  showVerifyFragment(1, eventMessage);
                } else {
                  postLoginEvent(eventMessage);
                  finish();
                }
              }
            } else {
              // Bind-device codes open the prompt only when user info came back; no event is
              // posted and the activity stays.
              if (LoginStateReset.isBindDeviceCode(loginResponse.code)) {
                // 展示二次绑定设备弹窗
                UserInfoData userInfoData = loginResponse.userInfo;
                if (userInfoData != null) {
                  showBindDeviceDialog(userInfoData.ttUserId);
                }
              } else {
                // Other failures clear the open id and reset the app-log header to user 0; only
                // the auto-login refresh case posts the failure and finishes, otherwise the
                // current page stays for a retry.
                LoginStateReset.onLoginFailed(loginResponse.code, loginResponse.message);
                UnionSdkManager.getInstance().setOpenId("");
                AppLogHeaderManager.login(0L, "");

                //自动登录失败
                if (isAutoLogin() && isAutoLoginEnabled() && isLoginRefreshAuth()) {
                  AccountResponse authorizeInfo = new AccountResponse();
                  authorizeInfo.data = null;
                  authorizeInfo.code = loginResponse.code;
                  authorizeInfo.message = loginResponse.message;
                  EventMessage eventMessage = new EventMessage(authorizeInfo, getType());
                  postLoginEvent(eventMessage);
                  finish();
                }
              }
            }

            // Cleared after every non-null result so a later manual login is handled at once.
            if (resultHandled) {
              resultHandled = false;
            }
          }
        };
    // Both streams feed the same observer, so results from either end the flow the same way.
    loginViewModel.getLoginResult().observe(this, loginResultObserver);
    loginViewModel.getLoginEvent().observe(this, loginResultObserver);

    loginViewModel.getLoginData().observe(this,
        new Observer<Resource<LoginResponse>>() {
          @Override
          public void onChanged(Resource<LoginResponse> resource) {
            handleResource(resource);
          }

          public void handleResource(Resource<LoginResponse> resource) {
            if (resource != null) {
              if (resource.status != Resource.Status.LOADING) {
                hideLoading();
              }
              // Unlike the bind-device observer, this calls handleLoginResult rather than
              // handleLoginResultAlt.
              LoginResultHandler.handleLoginResult(resource, LoginActivity.this, pendingUserId, 2);
            }
          }
        });
  }

  /**
   * Null events are dropped rather than posted.
   */
  private void postLoginEvent(EventMessage eventMessage) {
    if (eventMessage != null)
      EventBus.getDefault().post(eventMessage);
  }

  /**
   * A visitor who has logged in before is posted through and the activity finishes. Otherwise the
   * upgrade page opens with scene 0, unless it is already shown (a login made from it, such as the
   * bind prompt's), and the event is not posted here.
   */
  private void handleLoginStatus(EventMessage loginResponse) {
    if (needsDeviceUpgrade()) {
      DeviceUpgradeHelper.clearVisitorFirstLogin(
          getApplicationContext()
      );
      postLoginEvent(loginResponse);
      finish();
    } else if (!(getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
        instanceof DeviceUpgradeFragment)) {
      showDeviceUpgrade(0);
    }
  }

  /**
   * Starts a one-shot read of stored users for visitor tracking, records getType() as the upgrade
   * scene, passes scene, enter_from and force_not_close to the page, then dims the window.
   */
  private void showDeviceUpgrade(int scene) {
    loadUserInfo();
    Bundle bundle = new Bundle();
    boolean isNewPage = false;
    Intent intent = getIntent();
    if (intent != null) {
      // Without an intent, force_not_close stays false.
      isNewPage = intent.getBooleanExtra("force_not_close", false);
    }
    DeviceUpgradeHelper.setUpgradeScene(getType());
    bundle.putInt("device_upgrade_scene", scene);
    bundle.putString("enter_from", enterFrom);
    bundle.putBoolean("force_not_close", isNewPage);

    Fragment fragment = new DeviceUpgradeFragment();
    fragment.setArguments(bundle);
    navController.navigate(fragment);
    dimWindow();
  }

  /**
   * One-shot: the observer removes itself on first delivery. Each stored userType 1 entry is
   * tracked and its sdkOpenId cached, so with several such entries the last one's id stays cached.
   */
  private void loadUserInfo() {
    LiveData<List<UserInfoData>> allUserLiveData = SdkDbManager
        .getInstance().getDatabase().loadUserInfoDao().loadAll();
    allUserLiveData.observe(this,
        new Observer<List<UserInfoData>>() {
          @Override
          public void onChanged(List<UserInfoData> userInfoDataList) {
            handleLoginUsers(userInfoDataList);
          }

          public void handleLoginUsers(List<UserInfoData> userInfoDataList) {
            allUserLiveData.removeObserver(this);
            if (userInfoDataList != null && !userInfoDataList.isEmpty()) {
              for (UserInfoData userInfoData : userInfoDataList) {
                if (userInfoData.userType == 1) {
                  LoginTracker.trackVisitorUser(userInfoData.ttUserId, userInfoData.sdkOpenId, enterFrom);
                  CachedDataUtils.putString("visitor_sdk_o_id", userInfoData.sdkOpenId);
                }
              }
            }
          }
        });
  }

  /**
   * The hint extra is passed through unchanged; a missing extra puts null under "hint".
   */
  private void showStandAlonePhoneLogin() {
    Fragment phoneFragment = new StandAlonePhoneLoginFragment();
    Bundle bundle = new Bundle();
    Intent intent = getIntent();
    if (intent != null) {
      bundle.putString("hint", intent.getStringExtra("stand_alone_phone_login_hint"));
    }
    phoneFragment.setArguments(bundle);
    navController.navigate(phoneFragment);
    dimWindow();
  }

  /**
   * verifyId 0 means take the identity type from CloudManager; if that type is 1, a -2 event with
   * the low-level message is posted and the activity finishes with no page. Example: verifyId 0
   * with identity type 3 gives identify_Id 3; verifyId 1 gives 1 whatever the cloud type.
   */
  private void showVerifyFragment(int verifyId, EventMessage loginResponse) {
    if (verifyId == 0 && CloudManager.getInstance().getIdentityType() == 1) {
      EventPoster.postEvent(-2,
          getString(R.string.gsdk_account_real_name_authentication_low));
      finish();
    } else {
      pendingLoginStatus = loginResponse;
      LoginTracker.trackVerifyPage(enterFrom, 0);
      Bundle bundle = new Bundle();
      bundle.putBoolean("allow_back", false);
      // Close is allowed unless the intent asked for force_not_close; back is never allowed on
      // this page.
      bundle.putBoolean("allow_close", !getIntent().getBooleanExtra("force_not_close", false));
      int flag = verifyId == 0 ? CloudManager.getInstance().getIdentityType() : verifyId;
      bundle.putInt("identify_Id", flag);
      bundle.putSerializable("login_status", loginResponse);
      Fragment fragment = new RealNameVerifyFragment();
      fragment.setArguments(bundle);
      navController.navigate(fragment);
      dimWindow();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results to the login manager so sign-in flows that started other activities can
    // complete.
    AccountLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  final boolean isAutoLogin() {
    return CachedDataUtils.getBoolean("is_auto_login", false);
  }

  final boolean isAutoLoginEnabled() {
    // Defaults to true, so auto-login is off only when the flag was stored as false.
    return CachedDataUtils.getBoolean("is_auto_login_enable", true);
  }

  private boolean isSwitchAccount() {
    Intent intent = getIntent();
    return intent.getBooleanExtra("is_switch", false);
  }

  final boolean isLoginRefreshAuth() {
    Intent intent = getIntent();
    return intent.getBooleanExtra("is_login_refresh_auth", false);
  }

  private boolean isDeviceUpgrade() {
    Intent intent = getIntent();
    return intent.getBooleanExtra("is_device_upgrade", false);
  }

  private boolean needsDeviceUpgrade() {
    return DeviceUpgradeHelper.isVisitorNotFirstLogin(
        getApplicationContext()
    );
  }

  private boolean isVerifyName() {
    Intent intent = getIntent();
    return intent.getBooleanExtra("verify_name", false);
  }

  private boolean isStandAlonePhoneLogin() {
    Intent intent = getIntent();
    return intent.getBooleanExtra("is_stand_alone_phone_login", false);
  }

  private boolean isOpenUserCenter() {
    Intent intent = getIntent();
    return intent.getBooleanExtra("is_open_user_center", false);
  }

  /**
   * The view model must exist before observeUsersAndLogin, whose "is_auto_login" case observes its
   * result.
   */
  private void showSecondaryLogin() {
    secondaryLoginFactory = new SecondaryLoginViewModelFactory(new SecondLoginRepositoryImpl());
    secondaryLoginViewModel =
        ViewModelProviders.of(this, secondaryLoginFactory)
            .get(SecondaryLoginViewModel.class);
    showLoading();
    observeUsersAndLogin("is_auto_login", this);
  }

  private void showRefreshAuth() {
    showLoading();
    observeUsersAndLogin("is_login_refresh_auth", this);
  }

  /**
   * A null user does nothing; otherwise it shows the splash page, sets loginDone and its start
   * time for postDelayedLoginEvent, and clears the window dim.
   */
  private void showLoginSuccess(UserInfoData userInfo) {
    if (userInfo == null) {
      return;
    }
    LoginTracker
        .trackAutoLoginPage((userInfo.userType == 1), Long.valueOf(userInfo.ttUserId),
            UnionSdkManager.getInstance().getOpenId());
    Bundle bundle = new Bundle();
    bundle.putSerializable("user_info", userInfo);
    Fragment homeFragment = new AutoLoginFragment();
    homeFragment.setArguments(bundle);
    navController.navigate(homeFragment);
    loginDone = true;
    loginTimeMillis = System.currentTimeMillis();
    restoreWindowDim();
  }

  final boolean isLoginDone() {
    return loginDone;
  }

  /**
   * Delay is 3000 ms minus the time since the splash appeared. Example: shown 1200 ms ago gives
   * 1800 ms; shown 5000 ms ago clamps to 3000 and gives 0; a clock set back gives a negative gap,
   * clamped to 0, so the full 3000 ms. With loginDone false the event is dropped.
   */
  final void postDelayedLoginEvent(int type, EventMessage eventMessage) {
    if (isLoginDone()) {
      final int splashDelayMaxVal = 3000;
      long curTime = System.currentTimeMillis();
      long time = curTime - loginTimeMillis;
      if (time > splashDelayMaxVal) {
        time = splashDelayMaxVal;
      } else if (time < 0) {
        time = 0;
      }
      long noneEventTime = splashDelayMaxVal - time;
      Message msg = Message.obtain(handler, 1);
      msg.arg1 = type;
      msg.obj = eventMessage;
      handler.sendMessageDelayed(msg, noneEventTime);
    }
  }


  /**
   * Clears the cached auto-login flag and any queued delayed event before loading users, so a late
   * auto-login event cannot fire over the switch page.
   */
  public void switchAccount() {
    CachedDataUtils.putBoolean("is_auto_login", false);
    //重置信息
    loginDone = false;
    handler.removeMessages(1);
    observeUsersAndLogin("is_switch", this);
  }

  /**
   * Navigates and hides the loading view in one step.
   */
  private void showFragment(Fragment fragment) {
    navController.navigate(fragment);
    hideLoading();
  }

  /**
   * One-shot read of stored users whose mode string picks the next page; a null or empty list
   * always goes to goToNextStep, whatever the mode.
   */
  private void observeUsersAndLogin(final String userLiveData, Activity activity) {
    LiveData<List<UserInfoData>> allUserLiveData = SdkDbManager
        .getInstance().getDatabase().loadUserInfoDao().loadAll();
    allUserLiveData.observe(this,
        new Observer<List<UserInfoData>>() {
          @Override
          public void onChanged(List<UserInfoData> userInfoData) {
            handleUserList(userInfoData);
          }

          public void handleUserList(List<UserInfoData> userInfoData) {
            userInfoList = userInfoData;
            allUserLiveData.removeObserver(this);
            if (userInfoList != null && userInfoList.size() > 0) {
              switch (userLiveData) {
                case "is_auto_login":
                  hideLoading();
                  // The first stored user is the auto-login candidate and is shown on the splash
                  // page before any result returns.
                  UserInfoData userInfo = userInfoList.get(0);
                  LoginTracker.trackAutoLoginStart(userInfo.userType == 1, 0,
                      Long.valueOf(userInfo.ttUserId), UnionSdkManager.getInstance().getOpenId());
                  showLoginSuccess(userInfo);

                  // The result observer is added before setUserInfo passes the user to the view
                  // model.
                  secondaryLoginViewModel.getResult().observe(
                      LoginActivity.this, new Observer<Resource<LoginResponse>>() {
                        @Override
                        public void onChanged(Resource<LoginResponse> resource) {
                          handleResource(resource);
                        }

                        public void handleResource(Resource<LoginResponse> resource) {
                          handleLoginResource(userInfo, resource);
                        }
                      });

                  secondaryLoginViewModel.setUserInfo(userInfo);
                  break;
                case "is_switch":
                  if (LoginReporter.isNewLoginStyle()) {
                    showFragment(AccountBindFragment.newInstance(false));
                  } else {
                    showFragment(new SwitchAccountFragment());
                  }
                  break;
                case "is_login":
                  if (userInfoData == null || userInfoData.isEmpty()) {
                    goToNextStep();
                    return;
                  }
                  if (LoginReporter.isNewLoginStyle()) {
                    navController.navigate(AccountBindFragment.newInstance(false));
                  } else {
                    navController.navigate(new SwitchAccountFragment());
                  }
                  break;
                case "is_login_refresh_auth":
                  // Refresh-auth mode with stored users hands off to LoginHelper instead of
                  // opening a page here.
                  openUserCenter();
                  break;
                default:
                  break;
              }
            } else {
              goToNextStep();
            }
          }

          final void handleLoginResource(UserInfoData userInfo,
              Resource<LoginResponse> resource) {
            handleAutoLoginResult(userInfo, resource);
          }
        });
  }

  private boolean hasThirdPartyUser(List<UserInfoData> userInfoDataList) {
    List<UserInfoData> infoDataList = userInfoDataList;
    if (infoDataList == null) {
      return false;
    }
    for (int i = 0; i < infoDataList.size(); i++) {
      UserInfoData userInfoData = infoDataList.get(i);
      if (userInfoData == null) {
        continue;
      }
      if (userInfoData.userType == 3
          || userInfoData.userType == 4) {
        return true;
      }
    }
    return false;
  }

  final void openUserCenter() {
    LoginHelper.retryAwemeFallbackLogin(this);
  }

  /**
   * Error shows the account page, tracks the failure and resets login state. Success with a valid
   * response merges the stored first user's data into the new info, saves it with loginWay 0,
   * keeps auto-login on and leaves the splash page. An invalid success turns auto-login off, shows
   * a toast with the code and opens the account page or the next step.
   */
  private void handleAutoLoginResult(UserInfoData userInfo, Resource<LoginResponse> resource) {
    long startTime = System.currentTimeMillis();

    if (resource != null) {
      switch (resource.status) {
        case ERROR:
          hideLoading();
          if (LoginReporter.isNewLoginStyle()) {
            showFragment(AccountBindFragment.newInstance(false));
          } else {
            showFragment(new SwitchAccountFragment());
          }
          if (userInfo != null) {
            if (resource.data != null) {
              LoginTracker.trackAutoLoginError((userInfo.userType == 1), 0,
                  resource.data.code, resource.data.message);
            } else {
              LoginTracker.trackAutoLoginError((userInfo.userType == 1), 0, -3000, resource.message);
            }
            LoginMetrics.trackLoginFail(-3000, resource.message, userInfo.userId,
                PlatformIcons.getPlatformName(userInfo.userType), "bsdk_fail");
          }
          LoginStateReset.reset();
          break;
        case SUCCESS:
          long resTime = System.currentTimeMillis();
          hideLoading();
          LoginResponse loginResponse = resource.data;
          if (loginResponse != null && loginResponse.isSuccess() && loginResponse.userInfo != null) {
            // userInfoList's first entry is the same user that started this auto-login.
            UserInfoData oldUserInfo = userInfoList.get(0);
            if (oldUserInfo != null) {
              AccountResponseManager.getInstance().copyUserInfo(oldUserInfo, loginResponse.userInfo);
            }
            loginResponse.userInfo.loginWay = 0;
            new LoginRepositoryImpl().saveUserInfo(loginResponse.userInfo);

            CachedDataUtils.putBoolean("is_auto_login", true);

            if (loginResponse.userInfo != null) {
              LoginMetrics.reportLoginSuccess(Long.valueOf(loginResponse.userInfo.userId),
                  PlatformIcons.getPlatformName(loginResponse.userInfo.userType),
                  resTime - startTime);
            }
            // Only userType 1 accounts also have the response kept in AccountResponseManager.
            if (userInfo.userType == 1) {
              AccountResponseManager.getInstance().setLoginResponse(loginResponse);
            }
            // Breaking here skips the page change below, so the splash page stays until the
            // delayed event.
            break;
          } else {
            CachedDataUtils.putBoolean("is_auto_login", false);
            if (loginResponse != null) {
              final int failureCode = loginResponse.code;
              String message = loginResponse.message;

              LoginTracker.reportLoginError((userInfo != null) ? userInfo.userType : -1, failureCode,
                  message, null);
              LoginMetrics.trackLoginFail(failureCode, message,
                  ((userInfo != null) ? userInfo.userId : -1L),
                  ((userInfo != null) ? PlatformIcons.getPlatformName(userInfo.userType)
                      : ""), "bsdk_fail");
              CustomToast.showToast(
                  getApplicationContext(),
                  getString(R.string.union_sdk_auto_login_fail, String.valueOf(loginResponse.code))
              );
            }
          }

          if (userInfoList.size() > 0) {
            if (LoginReporter.isNewLoginStyle()) {
              showFragment(AccountBindFragment.newInstance(false));
            } else {
              showFragment(new SwitchAccountFragment());
            }
          } else {
            goToNextStep();
          }
          break;
        default:
      }

      // Any final result is pushed into loginResult with resultHandled set. Example: an error with
      // null data gives the shared observer null, which clears the flag and posts nothing.
      if (Resource.Status.LOADING != resource.status) {
        //标记已经处理
        resultHandled = true;
        // No factory is passed; the view model already built in onCreate is returned.
        LoginViewModel loginViewModel =
            ViewModelProviders.of(this).get(LoginViewModel.class);
        MutableLiveData<LoginResponse> mutableLiveData = loginViewModel.getLoginResult();
        mutableLiveData.setValue(resource.data);
      }
    }
  }

  public void blockBackPress() {
    backPressBlocked = true;
  }

  public void unblockBackPress() {
    backPressBlocked = false;
  }

  @Override
  public void onBackPressed() {
    if (backPressBlocked)
      return;

    // An intent with verify_name (type 4) posts a -1 cancel event; any other type posts the held
    // event only if the verify page is on top.
    int type = getType();
    if (type == 4)
      EventPoster.postEvent(-1,
          getString(R.string.gsdk_account_real_name_authentication_cancel));
    else {
      sendPendingLogin();
    }

    // Runs after the events above, so they are posted even when an interceptor then keeps the
    // activity open.
    for (int i = backInterceptors.size() - 1; i >= 0; --i) {
      if (backInterceptors.get(i).intercept()) {
        return;
      }
    }

    // finish self
    super.onBackPressed();
  }

  private void sendPendingLogin() {
    if (pendingLoginStatus != null && isVerifyFragmentShown()) {
      postLoginEvent(pendingLoginStatus);

      pendingLoginStatus = null;
    }
  }

  /**
   * Only checks the top fragment while the controller is active; otherwise returns false.
   */
  private boolean isVerifyFragmentShown() {
    if (navController.isActive()) {
      Fragment topFragment = getSupportFragmentManager().
          findFragmentById(R.id.my_nav_host_fragment);
      return topFragment instanceof RealNameVerifyFragment;
    }
    return false;
  }

  public void addBackInterceptor(BackInterceptor backInterceptor) {
    BackInterceptor interceptor = backInterceptor;
    if (interceptor != null)
      backInterceptors.add(interceptor);
  }

  public void removeBackInterceptor(BackInterceptor backInterceptor) {
    BackInterceptor interceptor = backInterceptor;
    if (interceptor != null)
      backInterceptors.remove(interceptor);
  }

  /**
   * Precedence: verify_name gives 4, stand-alone phone login 11, is_switch 2, else 1; an intent
   * with both verify_name and is_switch gives 4. Used as the event type and the upgrade scene.
   */
  final int getType() {
    if (isVerifyName()) {
      return 4;
    } else if (isStandAlonePhoneLogin()) {
      return 11;
    } else {
      return isSwitchAccount() ? 2 : 1;
    }
  }

  /**
   * Confirm sends 2 to bindDeviceViewModel, whose result reaches the bind-device observer; cancel
   * retries through loginViewModel. Both show the loading view, which the observers hide once a
   * result is final.
   */
  private void showBindDeviceDialog(long userId) {
    pendingUserId = userId;
    tipsDialog = TipsAuthBindDeviceDialog.show(this,
        new TipsAuthBindDeviceDialog.TipsAuthBindCallback() {
          @Override
          public void onConfirm() {
            showLoading();
            bindDeviceViewModel.setInput(2);
          }

          @Override
          public void onCancel() {
            showLoading();
            loginViewModel
                .setLoginParams(0, 2);
          }
        }
    );
    tipsDialog.showDialog();
    LoginTracker.trackBindDeviceDialog();
  }

  /**
   * With the new login style, the controller is handed to LoginReporter; otherwise the main login
   * page opens.
   */
  final void goToNextStep() {
    if (LoginReporter.isNewLoginStyle()) {
      LoginReporter.attachController(this, navController);
    } else {
      showHomeFragment();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Each touch goes to the keyboard hider before normal dispatch, whose result is returned
    // unchanged.
    KeyboardHider.onActivityTouch(this, event);
    return super.dispatchTouchEvent(event);
  }


  /**
   * Removes every queued message so no delayed event fires after destroy, reports the current
   * login response if an upgrade is running, closes the popup entry and detaches the nav host.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    LoginPageCleaner.clear();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

    if (DeviceUpgradeHelper.isUpgrading()) {
      DeviceUpgradeHelper.onLoginResult(AccountResponseManager.getInstance().getLoginResponse());
    }

    if (popupWindowId > 0) {
      PopupManager.INSTANCE.onPopupWindowDismiss(popupWindowId);
    }
    NavControllerFinder.detach(R.id.my_nav_host_fragment, getSupportFragmentManager());
  }

  /**
   * Dims the window behind this activity to 0.7 when a dialog-like page is shown.
   */
  private void dimWindow() {
    Window window = getWindow();
    if (window != null) {
      window.setDimAmount(0.7F);
    }
  }

  /**
   * Sets the dim back to 0 for the auto-login splash page.
   */
  private void restoreWindowDim() {
    Window window = getWindow();
    if (window != null) {
      window.setDimAmount(0F);
    }
  }

  /**
   * Hides the loading view before showing the main login page.
   */
  private void showHomeFragment() {
    hideLoading();
    BaseLoginFragment homeFragment = new LoginMainFragment();
    navController.navigate(homeFragment);
  }
}
