/*
 * Static helpers for the login flow. They read flags from AccountAbConfig and AccountConfig, and
 * show a failed login result as a panel, a toast or only a log entry. They also open the
 * account-bind fragment, post a cancellation to LoginViewModel and find the hosting LoginActivity.
 * @JvmStatic lets Java callers use them as plain static methods.
 */
package jaldalix.optional.union

import android.content.Context
import jaldalix.android.arch.lifecycle.MutableLiveData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.app.FragmentActivity

object LoginReporter {
    private const val TAG = "NewLoginUtils"

    @JvmStatic
    fun isNewLoginStyle(): Boolean {
        // Only a loginStyle of exactly 3 counts as the new style.
        return AccountAbConfig.load().loginStyle == 3
    }

    @JvmStatic
    fun isPhoneLoginEnabled(): Boolean {
        // Each flag getter calls AccountConfig.load() on every call and returns one field
        // unchanged. The field read differs in name from the getter, so check this mapping before
        // changing either side.
        return AccountConfig.load().allowCloseUpgrade
    }

    @JvmStatic
    fun isEmailLoginEnabled(): Boolean {
        return AccountConfig.load().allowCloseRealName
    }

    @JvmStatic
    fun isSmsLoginEnabled(): Boolean {
        return AccountConfig.load().allowBackUpgrade
    }

    @JvmStatic
    fun isOneKeyLoginEnabled(): Boolean {
        return AccountConfig.load().allowBackRealName
    }

    @JvmStatic
    fun isAgreementChecked(): Boolean {
        return AccountConfig.load().allowClosePhoneLogin
    }

    @JvmStatic
    fun isAutoLoginEnabled(): Boolean {
        return AccountConfig.load().allowBackPhoneLogin
    }

    @JvmStatic
    fun showLoginResult(context: Context, result: UserInfoResult) {
        val loginFailStyle = AccountConfig.load().loginFailStyle
        // A value of -1 defers to the session config's loginFailShowType. Any other value is used
        // directly; for example, 1 always shows a toast.
        if (loginFailStyle == -1) {
            val config = UnionSdkManager.getInstance().config
            val securityShowType = config.loginFailStyle
            showLoginResultByType(context, result, securityShowType)
        } else {
            showLoginResultByType(context, result, loginFailStyle)
        }
    }

    @JvmStatic
    fun showLoginResultByType(context: Context, result: UserInfoResult, securityShowType: Int) {
        // Type 0 shows a panel only when the result code is in showPanelCodeList and a toast
        // otherwise. Type 1 always shows a toast, and any other type only logs.
        if (securityShowType == 0) {
            if (AccountConfig.load().showPanelCodeList.contains(result.code)) {
                EventTracker.getInstance().showPanel(result.message)
            } else {
                CustomToast.showToast(context, result.message)
            }
        } else if (securityShowType == 1) {
            CustomToast.showToast(context, result.message)
        } else {
            ALogger.i(TAG, "don't deal login fail")
        }
    }

    @JvmStatic
    fun attachController(activity: LoginActivity, controller: NavController) {
        // A finishing activity gets no fragment.
        if (activity.isFinishing) {
            return
        }
        controller.navigate(
            AccountBindFragment.newInstance(false)
        )
    }

    @JvmStatic
    fun cancelLogin(activity: FragmentActivity?) {
        val safeResponse = LoginResponse().apply {
            code = -100030
            message = "the user cancel login"
        }
        // A null activity makes this chain null, so no event is posted. Otherwise the view model
        // comes from the activity's scope, so observers of that same LoginViewModel's
        // login result receive the cancel response.
        val safeEvent: MutableLiveData<LoginResponse>? = activity
            ?.let { ViewModelProviders.of(it).get(LoginViewModel::class.java) }
            ?.loginResult

        safeEvent?.value = safeResponse
    }

    @JvmStatic
    fun getLoginActivity(fragment: Fragment): LoginActivity? {
        val activity = fragment.activity
        // Returns null when the fragment is not attached or its host is any other activity.
        return when (activity) {
            is LoginActivity -> activity
            else -> null
        }
    }
}
