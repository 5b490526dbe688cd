/*
 * Static helpers that drive the plugin's login screen. They start third-party or device logins,
 * publish each outcome to the login result of the LoginViewModel scoped to the hosting activity,
 * and record whether the next launch may auto-login. Third-party logins pass a LoginCallback to
 * AccountLoginManager. Device logins first load "user_info" through a LoginPresenter, then put the
 * returned device code in a Bundle and pass it to a callback made by AccountResponseManager.
 * handleLoginResult publishes a Resource result produced elsewhere in the same way. The other
 * helpers build the agreement text with clickable spans, open the protocol or verify fragment
 * through a NavController, and enlarge or decorate views.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import java.util.ArrayList;

public class LoginHelper {
    private static String defaultText = "";
    /**
     * Width and height, in dp, of the icon set by setDrawableLeft; it is converted to pixels with
     * DpUtils.dip2px against the app context, so the icon stays square at every density.
     */
    public static final int ICON_SIZE_DP = 28;
    /**
     * Sent as "is_agree" to ProtocolFragment and chosen from the checkbox state at the moment a
     * protocol link is tapped: checked gives 1, unchecked gives 2. These fields are not final, so
     * any caller can reassign them.
     */
    public static int AGREE_STATUS_CHECKED = 1;
    public static int AGREE_STATUS_UNCHECKED = 2;

    /**
     * CachedDataUtils key for the auto-login flag. Successful logins write true and most failure
     * paths write false. loginWithAwemeFallback's failure path leaves the stored value unchanged.
     */
    private static final String LOGIN_IS_AUTO_LOGIN = "is_auto_login";
    /**
     * Starts a LoginPlatform.Toutiao login and lets the callback publish the outcome. On success
     * it stamps loginWay 4, publishes the response and stores true. On failure it publishes a
     * response holding only code and message, stores false and tracks the failure. Both branches
     * cast the activity to LoginActivity, so the caller must pass a LoginActivity or the cast
     * throws when the callback fires.
     */
    public static void loginWithToutiao(Activity activity) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // When the host is gone, the method returns before any callback is created, so nothing is
        // published, stored or tracked.
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        

        LoginCallbacks.LoginCallback loginCallback = new LoginCallbacks.LoginCallback() {
            // The callback keeps its own reference, set once when the anonymous object is built.
            // Both callback methods resolve the ViewModel through this reference.
            final Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity.class, "jaldalix.plugin.union");

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // loginWay is stamped only when both the response and its userInfo exist. A null
                // response is still published as it is and still turns auto-login on.
                if (loginResponse != null && loginResponse.userInfo != null) {
                    loginResponse.userInfo.loginWay = 4;
                }
                ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union"))
                        .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult()
                        .setValue(loginResponse);

                CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, true);
            }

            @Override
            public void onProgress(int type, String data, long currentTimeMillis) {
            }

            @Override
            public void onFailure(int code, String message) {
                // A fresh response is built for failures, so observers see only the code and
                // message; every other field keeps its default.
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.code = code;
                loginResponse.message = message;

                ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union"))
                        .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))
                        .getLoginResult()
                        .setValue(loginResponse);
                CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, false);
                // The tracker gets the same way number, 4, that the success branch stamps into
                // loginWay.
                LoginTracker.track(false, 4, code, message);
            }
        };

        // The callback is the only route by which this login's outcome reaches the ViewModel and
        // the cached flag.
        AccountLoginManager.getInstance().login(hostActivity, LoginPlatform.Toutiao, loginCallback);
    }

    /**
     * Same flow as loginWithToutiao, but for LoginPlatform.Aweme, with way number 3 in both the
     * loginWay stamp and the tracker call.
     */
    public static void loginWithAweme(Activity activity) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        LoginCallbacks.LoginCallback loginCallback = new LoginCallbacks.LoginCallback() {
            final Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity.class, "jaldalix.plugin.union");

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                if (loginResponse != null && loginResponse.userInfo != null) {
                    loginResponse.userInfo.loginWay = 3;
                }
                ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union"))
                        .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult()
                        .setValue(loginResponse);
                //缓存一个下次自动登录
                CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, true);
            }

            @Override
            public void onProgress(int type, String data, long currentTimeMillis) {
            }

            @Override
            public void onFailure(int code, String message) {
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.code = code;
                loginResponse.message = message;

                ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union"))
                        .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))
                        .getLoginResult()
                        .setValue(loginResponse);
                //记录一个下次禁止自动登录
                CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, false);
                LoginTracker.track(false, 3, code, message);
            }
        };

        AccountLoginManager.getInstance().login(hostActivity, LoginPlatform.Aweme, loginCallback);
    }

    /**
     * Aweme login with a different failure branch. A code of -2 is rewritten before it is
     * published, the tracker still receives the raw code, and the auto-login flag is not written
     * on failure. The success branch matches loginWithAweme.
     */
    public static void loginWithAwemeFallback(Activity activity) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        AccountLoginManager.getInstance().login(hostActivity, LoginPlatform.Aweme, new LoginCallbacks.LoginCallback() {
            final Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity.class, "jaldalix.plugin.union");

            @Override
            public void onSuccess(LoginResponse loginResponse) {

                if (loginResponse != null && loginResponse.userInfo != null) {
                    loginResponse.userInfo.loginWay = 3;
                }

                ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union"))
                        .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult()
                        .setValue(loginResponse);

                CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, true);
            }

            @Override
            public void onProgress(int type, String data, long currentTimeMillis) {

            }

            @Override
            public void onFailure(int code, String message) {
                LoginResponse loginResponse = new LoginResponse();
                // Only -2 is remapped. For example, code -2 is published as -100030, while code 7
                // is published as 7.
                loginResponse.code = code ==  -2 ? -100030 : code;
                loginResponse.message = message;

                ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union"))
                        .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))
                        .getLoginResult()
                        .setValue(loginResponse);

                // The raw code is tracked here, so for an incoming -2 the tracker sees -2 while
                // observers of the ViewModel see -100030.
                LoginTracker.track(false, 3, code, message);
            }
        });
    }

    /**
     * Routes a Resource result by its status. A null result does nothing, and any status other
     * than SUCCESS or ERROR falls through the switch with no effect. SUCCESS with a response whose
     * isSuccess() is false, or with null data, takes the failure branch.
     */
    public static void handleLoginResult(FragmentActivity activity, LoginRepositoryImpl loginRepository, Resource<LoginResponse> result) {
        final FragmentActivity hostActivity = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        long start = System.currentTimeMillis();
        if (result != null) {
            switch (result.status) {
                case SUCCESS:
                    LoginResponse loginResponse = (LoginResponse) ZeusTransformUtils.preCheckCast(result.data, LoginResponse.class, "jaldalix.plugin.union");
                    if (loginResponse != null && loginResponse.isSuccess()) {
                        //缓存数据
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            long end = System.currentTimeMillis();
                            if (hostActivity == null) {
                                return;
                            }

                            ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of(hostActivity)
                                    .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))
                                    .getLoginResult()
                                    .setValue((LoginResponse) ZeusTransformUtils.preCheckCast(result.data, LoginResponse.class, "jaldalix.plugin.union"));

                            // saveUserInfo is called even when userInfo is null; only the metrics
                            // report needs a non-null userInfo, because it reads the userId.
                            UserInfoData userInfo = loginResponse.userInfo;
                            loginRepository.saveUserInfo(userInfo);
                            CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, true);
                            if (userInfo != null) {
                                LoginMetrics.reportResultSuccess(userInfo.userId, (end - start));
                            }
                        }
                    } else {
                        // The flag is cleared before the activity check, so a failure is recorded
                        // even when nothing can be shown.
                        CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, false);
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of(hostActivity)
                                    .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))
                                    .getLoginResult()
                                    .setValue((LoginResponse) ZeusTransformUtils.preCheckCast(result.data, LoginResponse.class, "jaldalix.plugin.union"));
                        }

                        // Tracker and metrics both need a non-null data object to read the code
                        // and message from; with null data the failure is only published and the
                        // flag cleared.
                        if (result != null && result.data != null) {
                            LoginTracker.track(true, 5, ((LoginResponse) ZeusTransformUtils.preCheckCast(result.data, LoginResponse.class, "jaldalix.plugin.union")).code,
                                    ((LoginResponse) ZeusTransformUtils.preCheckCast(result.data, LoginResponse.class, "jaldalix.plugin.union")).message);
                            LoginMetrics.reportEventFail(((LoginResponse) ZeusTransformUtils.preCheckCast(result.data, LoginResponse.class, "jaldalix.plugin.union")).code, null,
                                    ((LoginResponse) ZeusTransformUtils.preCheckCast(result.data, LoginResponse.class, "jaldalix.plugin.union")).message, "");
                        }
                    }
                    break;
                // ERROR resets login state, clears the flag, and reports the fixed code -3000 with
                // the data's message. It never publishes to the ViewModel, so observers of the
                // login result are not notified on this path.
                case ERROR: {
                    LoginStateReset.reset();
                    CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, false);

                    if (result != null && result.data != null) {
                        LoginMetrics.reportEventFail(-3000, null, ((LoginResponse) ZeusTransformUtils.preCheckCast(result.data, LoginResponse.class, "jaldalix.plugin.union")).message, "");
                    }
                    break;
                }
            }
        }
    }


    /**
     * Turns the full agreement sentence into a spannable in which the agreement title and the
     * policy title each open showProtocolPage with a one-item list. Both titles must occur in the
     * full text; otherwise indexOf yields -1 and the span range is invalid. The sentence comes
     * from the host activity's resources, but the titles and colours come from the plugin
     * resources of the app context.
     */
    public static void setupProtocolText(Activity activity, TextView textView, CheckBox checkBox) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        Context context = UnionSdkManager.getInstance().getAppContext();
        // The wrapped app context provides the plugin resources used for both titles below.
        context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");

        //获取协议文本(《用户协议》和《隐私政策》)
        String text = hostActivity.getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_full_content, "string", "gsdk_account_full_content"));
        String content1 = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_user_center_user_agreement, "string", "gsdk_account_user_center_user_agreement"));
        String content2 = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_user_center_privacy_policy, "string", "gsdk_account_user_center_privacy_policy"));
        // Spannable.Factory returns a mutable copy of the text, so spans can be attached without
        // changing the source string.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);


        // Each span runs from the first occurrence of a title to that index plus the title length,
        // end exclusive. For example, a title of length 4 found at index 10 covers characters 10
        // through 13. A later repeat of the same title is not linked.
        int length1 = content1.length();
        int length2 = content2.length();

        // 设置用户协议点击事件
        ProtocolInfo protocolInfo1 = new ProtocolInfo();
        protocolInfo1.title = content1;
        // The agreement URL comes from CloudManager and is read once, when the text is set up, not
        // when the link is tapped.
        protocolInfo1.url = CloudManager.getInstance().getProtocolUrl();
        ArrayList<ProtocolInfo> data1 = new ArrayList<>();
        data1.add(protocolInfo1);

        spannable.setSpan(new ProtocolClickableSpan(new View.OnClickListener() {
            final Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity.class, "jaldalix.plugin.union");

            @Override
            public void onClick(View v) {
                // isChecked() is read at tap time, so toggling the checkbox after setup still
                // changes the is_agree value passed on.
                showProtocolPage(activity, data1, checkBox.isChecked() ? AGREE_STATUS_CHECKED : AGREE_STATUS_UNCHECKED);
            }
        }, ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                .getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey"))), text.indexOf(content1), text.indexOf(content1) + length1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置隐私政策点击事件
        ProtocolInfo protocolInfo2 = new ProtocolInfo();
        protocolInfo2.title = content2;
        // Mirrors the agreement link, but with the policy URL and the policy title.
        protocolInfo2.url = CloudManager.getInstance().getPolicyUrl();
        ArrayList<ProtocolInfo> data2 = new ArrayList<>();
        data2.add(protocolInfo2);

        spannable.setSpan(new ProtocolClickableSpan(new View.OnClickListener() {
                              final Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity.class, "jaldalix.plugin.union");

                              @Override
                              public void onClick(View v) {
                                  showProtocolPage(activity, data2, checkBox.isChecked() ? AGREE_STATUS_CHECKED : AGREE_STATUS_UNCHECKED);
                              }
                          }, ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                                  .getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey"))), text.indexOf(content2), text.indexOf(content2) + length2, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        // 设置链接点击后的颜色
        textView.setHighlightColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                .getColor(android.R.color.transparent));

        // The movement method is set after the text; without LinkMovementMethod the ClickableSpans
        // would not receive taps.
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens ProtocolFragment with the protocol list and agree status. The Bundle is built before
     * the activity check. The method does nothing when the activity is null or finishing, or when
     * NavControllerFinder finds no controller for the nav host id.
     */
    public static void showProtocolPage(Activity activity, ArrayList<ProtocolInfo> protocolInfo, int isAgree) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        Bundle bundle = new Bundle();
        // putSerializable needs a Serializable list; ArrayList qualifies, and its ProtocolInfo
        // elements must also be Serializable whenever the Bundle is actually serialized.
        bundle.putSerializable("protocol_info", protocolInfo);
        bundle.putInt("is_agree", isAgree);

        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        Fragment fragment = new ProtocolFragment();
        fragment.setArguments(bundle);

        NavController navigator = NavControllerFinder.find(ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"));

        if (navigator != null) {
            // The tag "ProtocolFragment" is the name the navigator uses for this destination.
            navigator.navigate(fragment, "ProtocolFragment");
        }
    }

    /**
     * Enlarges the tappable area of view by 50 pixels on each side, by installing a TouchDelegate
     * on its parent. The parent keeps only one TouchDelegate, so calling this for a second child
     * of the same parent replaces the first child's enlargement.
     */
    public static void expandTouchArea(View view) {
        final View parent = (View) ZeusTransformUtils.preCheckCast(view.getParent(), View.class, "jaldalix.plugin.union");
        // Posting to the parent defers the work until after layout, when getHitRect returns real
        // bounds instead of an empty rect.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // Raw pixels, not dp. For example, a hit rect of (100, 200, 148, 248) becomes (50,
                // 150, 198, 298).
                bounds.top -= 50;
                bounds.bottom += 50;
                bounds.left -= 50;
                bounds.right += 50;
                TouchDelegate td = new TouchDelegate(bounds, view);
                parent.setTouchDelegate(td);
            }
        });
    }

    /**
     * Shows a plugin drawable at the start of the text view. setCompoundDrawables uses the
     * drawable's own bounds, so setBounds must run first or the icon has no size. Passing null for
     * the other three positions clears any top, right or bottom drawables.
     */
    public static void setDrawableLeft(TextView textView, int resId) {
        Drawable drawable = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                .getDrawable(resId);
        // The bounds are a square whose side is ICON_SIZE_DP converted to pixels.
        drawable.setBounds(0, 0, DpUtils.dip2px((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICON_SIZE_DP),
                DpUtils.dip2px((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICON_SIZE_DP));
        textView.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * Records a tracker event with way 5, then runs the device flow. The activity check happens
     * inside fetchUserInfoAndLogin, so the event is tracked even when the activity is finishing.
     */
    public static void loginWithPhone(Activity activity, String phone) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        LoginTracker.track(true, 5);
        fetchUserInfoAndLogin(hostActivity);
    }

    /**
     * Starts the device flow without a loading indicator up front.
     */
    public static void loadUserInfo(Activity activity) {
        fetchUserInfo((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"));
    }

    /**
     * Opens VerifyCodeFragment with the phone number and login_way 2 in its arguments. The tracker
     * call and the Bundle come before the activity check, so the event is recorded even when
     * navigation is skipped.
     */
    public static void showVerifyFragment(Activity activity, String phone) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        LoginTracker.track(false, 2);
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("login_way", 2);

        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        Fragment fragment = new VerifyCodeFragment();
        fragment.setArguments(bundle);

        // A null controller means no navigation, and the caller gets no error.
        NavController navigator = NavControllerFinder.find(ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"));
        if (navigator != null) {
            navigator.navigate(fragment, "VerifyFragment");
        }
    }

    /**
     * Each retry records a tracker event and then reruns the matching login; the activity check
     * lives in the login method.
     */
    public static void retryToutiaoLogin(Activity activity) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        LoginTracker.track(false, 4);
        loginWithToutiao(hostActivity);
    }

    public static void retryAwemeLogin(Activity activity) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // The same tracking-then-login pattern, with way number 3 for Aweme.
        LoginTracker.track(false, 3);
        loginWithAweme(hostActivity);
    }

    public static void retryAwemeFallbackLogin(Activity activity) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Shares way number 3 with retryAwemeLogin, so the tracker does not tell the fallback
        // retry apart from the plain Aweme retry.
        LoginTracker.track(false, 3);
        loginWithAwemeFallback(hostActivity);
    }

    /**
     * Two-step device login. The loading indicator is shown, then "user_info" is loaded through
     * the presenter. On success, the device code goes in a Bundle to a LoginPlatform.Device
     * callback from AccountResponseManager, whose result is published, cached and reported. Every
     * terminal branch hides the loading indicator. All branches cast the activity to
     * LoginActivity.
     */
    public static void fetchUserInfoAndLogin(Activity activity) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        LoginPresenter loginPresenter = LoginPresenterFactory.create(hostActivity);

        // Both steps share one start time. With start 1000, the first step finishing at 1300 logs
        // 300 as the device duration, and the second finishing at 1800 reports 800 on success.
        long start = System.currentTimeMillis();

        ((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).showLoading();
        // handleLoginResponse and handleLoginError are members of this anonymous callback, which
        // lets them use its activity field and the captured start.
        loginPresenter.loadData("user_info", null, new ResponseCallback() {
            final Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity.class, "jaldalix.plugin.union");

            @Override
            public void onSuccess(BasePassportResponse baseResponse2) {
                handleLoginResponse((DeviceLoginResponse) ZeusTransformUtils.preCheckCast(baseResponse2, DeviceLoginResponse.class, "jaldalix.plugin.union"));
            }

            @Override
            public void onError(BasePassportResponse baseResponse2, int code) {
                handleLoginError((DeviceLoginResponse) ZeusTransformUtils.preCheckCast(baseResponse2, DeviceLoginResponse.class, "jaldalix.plugin.union"), code);
            }

            public void handleLoginResponse(DeviceLoginResponse response) {
                // A null response or success false falls to handleLoginError with -1, so the
                // network-error text for -1005 never applies on this path.
                if (response != null && response.success) {
                    long end = System.currentTimeMillis();
                    LoginMetrics.trackLoginDuration(end - start, "device");
                    Bundle bundle = new Bundle();
                    // The device code is handed over under the key "code"; the callback made below
                    // reads it from this Bundle.
                    bundle.putString("code", response.deviceCode);

                    LoginCallbacks.LoginCallback callback = new LoginCallbacks.LoginCallback() {
                        @Override
                        public void onSuccess(LoginResponse loginResponse) {
                            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                            long end = System.currentTimeMillis();
                            if (loginResponse != null && loginResponse.userInfo != null) {
                                // Way 5 marks device logins, matching the tracker calls in this
                                // flow.
                                loginResponse.userInfo.loginWay = 5;
                            }

                            // Publishing needs a live activity, but the flag write and the metrics
                            // below still run when it is gone.
                            if (activity != null && !activity.isFinishing()) {
                                ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResponse);
                            }

                            Context context = UnionSdkManager.getInstance().getAppContext();
                            // The flag is written only when the wrapped app context is non-null.
                            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                                CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, true);
                            }
                            if (loginResponse != null && loginResponse.userInfo != null) {
                                LoginMetrics.reportResultSuccess(loginResponse.userInfo.userId, (end - start));
                                // Of the device login paths, only this one passes the response to
                                // AccountResponseManager.setLoginResponse.
                                AccountResponseManager.getInstance().setLoginResponse(loginResponse);
                            }
                        }

                        @Override
                        public void onProgress(int type, String data, long currentTimeMillis) {
                            // Progress reports are handled as failures: type becomes the error
                            // code and data the message, which hides the loading indicator and
                            // publishes a failed result.
                            onFailure(type, data);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                            // As in the other failure branches, only the code and message are set.
                            LoginResponse response = new LoginResponse();
                            response.code = errorCode;
                            response.message = message;

                            if (activity != null && !activity.isFinishing()) {
                                ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union"))
                                        .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))
                                        .getLoginResult()
                                        .setValue(response);
                            }
                            Context context = UnionSdkManager.getInstance().getAppContext();
                            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                                CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, false);
                            }
                            LoginTracker.track(true, 5, errorCode, message);
                            // This path reports with the "bsdk_fail" tag.
                            LoginMetrics.reportEventFail(errorCode, null, message, "bsdk_fail");
                        }
                    };
                    // onAuthSuccess is called right away with the bundle, so the second step
                    // starts as soon as the first succeeds.
                    AccountResponseManager.getInstance().createLoginCallback(activity, LoginPlatform.Device, callback).onAuthSuccess(bundle);
                } else {
                    handleLoginError(response, -1);
                }
            }

            // Hides the loading indicator and shows a toast. When the message is empty and err is
            // -1005, the network-error string is used instead. For example, a null response with
            // -1005 shows that string, while a null response with 500 shows nothing and tracks an
            // empty message. Neither the flag nor the ViewModel is touched.
            public void handleLoginError(DeviceLoginResponse response, int err) {
                ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                String errMsg = null != response ? response.message : "";
                if (TextUtils.isEmpty(errMsg) && err == -1005) {
                    errMsg = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                            .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error"));
                }

                if (!TextUtils.isEmpty(errMsg)) {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), errMsg);
                }
                // The tracker is called even when no toast was shown.
                LoginTracker.track(true, 5, err, errMsg);
            }
        });

    }

    /**
     * Same two steps as fetchUserInfoAndLogin, with these differences. Loading is shown only after
     * the first step succeeds. No loginWay is set. setLoginResponse is not called. Failures go to
     * metrics only, not the tracker.
     */
    public static void fetchUserInfo(Activity activity) {
        final Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Same activity check as fetchUserInfoAndLogin; without it no request is made.
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        LoginPresenter loginPresenter = LoginPresenterFactory.create(hostActivity);
        // As in the other device flow, one start time covers both the first-step duration and the
        // final success report.
        long start = System.currentTimeMillis();
        loginPresenter.loadData("user_info", null, new ResponseCallback() {
            final Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity.class, "jaldalix.plugin.union");

            @Override
            public void onSuccess(BasePassportResponse baseResponse2) {
                handleLoginResponse((DeviceLoginResponse) ZeusTransformUtils.preCheckCast(baseResponse2, DeviceLoginResponse.class, "jaldalix.plugin.union"));
            }

            @Override
            public void onError(BasePassportResponse baseResponse2, int code) {
                handleLoginError((DeviceLoginResponse) ZeusTransformUtils.preCheckCast(baseResponse2, DeviceLoginResponse.class, "jaldalix.plugin.union"), code);
            }

            public void handleLoginResponse(DeviceLoginResponse response) {
                // When response is null or not successful, nothing further happens here: no
                // loading, toast, result or metrics. Only onError reaches handleLoginError.
                if (response != null && response.success) {
                    long end = System.currentTimeMillis();
                    LoginMetrics.trackLoginDuration(end - start, "device");


                    ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).showLoading();
                    Bundle bundle = new Bundle();

                    bundle.putString("code", response.deviceCode);
                    LoginCallbacks.LoginCallback callback = new LoginCallbacks.LoginCallback() {
                        @Override
                        public void onSuccess(LoginResponse loginResponse) {
                            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                            long end = System.currentTimeMillis();
                            if (activity != null && !activity.isFinishing()) {
                                ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union"))
                                        .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))
                                        .getLoginResult()
                                        .setValue(loginResponse);
                            }

                            Context context = UnionSdkManager.getInstance().getAppContext();
                            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                                CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, true);
                            }

                            if (loginResponse != null && loginResponse.userInfo != null) {
                                LoginMetrics.reportResultSuccess(loginResponse.userInfo.userId, (end - start));
                            }
                        }

                        @Override
                        public void onProgress(int type, String data, long currentTimeMillis) {
                            // Progress reports are handled as failures here too.
                            onFailure(type, data);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                            LoginResponse response = new LoginResponse();
                            response.code = code;
                            response.message = message;

                            if (activity != null && !activity.isFinishing()) {
                                ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union"))
                                        .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))
                                        .getLoginResult()
                                        .setValue(response);
                            }
                            Context context = UnionSdkManager.getInstance().getAppContext();
                            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                                CachedDataUtils.putBoolean(LOGIN_IS_AUTO_LOGIN, false);
                            }
                            LoginMetrics.reportEventFail(code, null, message, "bsdk_fail");
                        }
                    };

                    AccountResponseManager.getInstance().createLoginCallback(activity, LoginPlatform.Device, callback).onAuthSuccess(bundle);
                }
            }

            // The toast uses the response message only. There is no substitute text for -1005,
            // unlike the other device flow.
            public void handleLoginError(DeviceLoginResponse response, int err) {
                ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                String errMsg = null != response ? response.message : "";

                if (!TextUtils.isEmpty(errMsg)) {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), errMsg);
                }

                // Metrics always get a message. For example, a null response or empty message with
                // err -1005 reports the fixed text, while a message such as "timeout" is reported
                // as is.
                if (response != null && !TextUtils.isEmpty(response.message)) {
                    LoginMetrics.reportEventFail(err, null, response.message, null);
                } else {
                    LoginMetrics.reportEventFail(err, null, "mAccountAPI.userDeviceLogin onError", null);
                }
            }
        });
    }
    /**
     * Returns the constant false; no state is consulted.
     */
    public static boolean isEnabled() {
        return false;
    }

}
