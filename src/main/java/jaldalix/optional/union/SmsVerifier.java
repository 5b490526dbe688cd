/*
 * Second half of the SMS-code pages: the resend countdown, and the login with a completed code.
 * The code and phone are exchanged at the passport for a login ticket (a device upgrade first turns
 * this device's visitor account into the phone account, which the session then logs in as), which
 * AccountResponseManager.loginWithCode turns into the account; the result is posted to the
 * activity's LoginViewModel, where LoginActivity ends the flow. A failure shows its message,
 * empties the code input and leaves the user on the page. Used by VerifyCodeFragment (login and
 * device upgrade) and MobileVerificationCodeFragment (stand-alone phone login).
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

public class SmsVerifier {
    /** Send type of a phone login code; a device upgrade uses 35. */
    private static final int SEND_TYPE_LOGIN = 27;
    private static final int SEND_TYPE_UPGRADE = 35;

    private final String phone;
    private final FragmentActivity activity;

    public SmsVerifier(String phone, FragmentActivity activity) {
        this.phone = phone;
        this.activity = activity;
    }

    /**
     * Disables the resend label and shows the seconds left on it until the countdown ends, then
     * restores its text and enables it again.
     */
    public void startCountDown(long millisInFuture, long countDownInterval, final TextView view,
            FragmentActivity activity) {
        final CharSequence text = view.getText();
        view.setEnabled(false);
        new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                view.setText(text);
                view.setEnabled(true);
            }
        }.start();
    }

    /** Phone login (login way 2) with the code. */
    public void loginWithCode(String code, VerificationCodeInput input) {
        login(code, input, SEND_TYPE_LOGIN, false);
    }

    /** Visitor device upgrade to a phone account with the code. */
    public void upgradeWithCode(String code, VerificationCodeInput input, String enterFrom) {
        login(code, input, SEND_TYPE_UPGRADE, false);
    }

    /** Stand-alone phone login: the account token and open id are also kept for the stand-alone getters. */
    public void verify(String code, VerificationCodeInput input) {
        login(code, input, SEND_TYPE_LOGIN, true);
    }

    private boolean isAlive() {
        return activity != null && !activity.isFinishing();
    }

    private void login(String code, final VerificationCodeInput input, final int sendType,
            final boolean keepToken) {
        if (!isAlive()) {
            return;
        }
        final Context context = UnionSdkManager.getInstance().getAppContext();
        if (TextUtils.isEmpty(code)) {
            CustomToast.showToast(context, context.getString(R.string.union_sdk_captcha_empty));
            return;
        }
        ((LoginActivity) activity).showLoading();
        passportLogin(code, sendType, new ResponseCallback() {
                    @Override
                    public void onSuccess(BasePassportResponse response) {
                        DeviceLoginResponse loginResponse = (DeviceLoginResponse) response;
                        if (loginResponse == null || !loginResponse.success) {
                            onError(response, -1);
                            return;
                        }
                        if (!isAlive()) {
                            return;
                        }
                        AccountResponseManager.getInstance().loginWithCode(activity,
                                LoginPlatform.Mobile, new LoginCallbacks.LoginCallback() {
                                    @Override
                                    public void onSuccess(final LoginResponse result) {
                                        if (result != null && result.userInfo != null) {
                                            result.userInfo.loginWay = 2;
                                            if (keepToken) {
                                                CachedDataUtils.putString(
                                                        "stand_alone_phone_login_token",
                                                        result.userInfo.token);
                                                CachedDataUtils.putString("stand_alone_phone_login_open_id",
                                                        result.userInfo.sdkOpenId);
                                            }
                                        }
                                        CachedDataUtils.putBoolean("is_auto_login", true);
                                        if (sendType == SEND_TYPE_UPGRADE && result != null && result.userInfo != null) {
                                            // The server ended the visitor's token: the upgraded
                                            // account logs in as after any login, so the session
                                            // gets a token of its own and a logout leaves the
                                            // stored one usable.
                                            LoginParams params = new LoginParams();
                                            params.setSource("upgrade");
                                            params.setToken(result.userInfo.token);
                                            params.setLoginWay(2);
                                            new LoginRequest().login(params, new IAccountCallback<UserInfoResult>() {
                                                @Override
                                                public void onSuccess(UserInfoResult answer) {
                                                    postResult(result);
                                                }

                                                @Override
                                                public void onFailed(UserInfoResult answer) {
                                                    postResult(result);
                                                }
                                            });
                                            return;
                                        }
                                        postResult(result);
                                    }

                                    @Override
                                    public void onProgress(int status, String extra, long value) {
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        LoginResponse result = new LoginResponse();
                                        result.code = code;
                                        result.message = msg;
                                        CachedDataUtils.putBoolean("is_auto_login", false);
                                        postResult(result);
                                    }
                                }, loginResponse.loginTicket);
                    }

                    @Override
                    public void onError(BasePassportResponse response, int errorCode) {
                        if (isAlive()) {
                            ((LoginActivity) activity).hideLoading();
                        }
                        LoginMetrics.reportEventFail(errorCode, String.valueOf(errorCode),
                                response != null ? response.message : null, "phonecode_fail");
                        String message = response != null ? response.message : null;
                        CustomToast.showToast(context, TextUtils.isEmpty(message)
                                ? context.getString(R.string.gsdk_account_network_error) : message);
                        if (input != null) {
                            input.clear();
                        }
                    }
                });
    }

    /** The passport step: the account SDK's device upgrade for send type 35, else a phone login. */
    private void passportLogin(String code, int sendType, ResponseCallback callback) {
        LoginPresenter presenter = LoginPresenterFactory.create(UnionSdkManager.getInstance().getAppContext());
        if (sendType == SEND_TYPE_UPGRADE) {
            presenter.upgradeDevice(phone, code, "user_info", null, callback);
        } else {
            presenter.loginWithPhoneCode(phone, code, null, sendType, "user_info", null, callback);
        }
    }

    private void postResult(LoginResponse result) {
        if (!isAlive()) {
            return;
        }
        ((LoginActivity) activity).hideLoading();
        ViewModelProviders.of(activity).get(LoginViewModel.class).getLoginResult().setValue(result);
    }
}
