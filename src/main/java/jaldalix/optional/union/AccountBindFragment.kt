/*
 * Shows a login page where the user must accept a protocol before login is retried, built from a
 * layout and resources resolved for the "jaldalix.plugin.union" package. In onViewCreated it wires
 * the continue, back, close and agreement controls, and turns the two titles in the protocol text
 * into link spans. The checkbox starts from LoginHelper.isEnabled(), and every change is written
 * to PreferenceStore. Continue only retries login after it stores the agreement flag and this
 * class in a view model scoped to the hosting activity. While the fragment lives it is registered
 * as a back interceptor on the login activity, and newInstance supplies the show-back argument.
 */
package jaldalix.optional.union

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R

internal class AccountBindFragment : BaseLoginFragment(), CompoundButton.OnCheckedChangeListener, LoginActivity.BackInterceptor {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every layout, id, string and color here goes through ZeusTransformUtils.mapRes with its
        // type and name, so the plugin's resources are used. attachToRoot is false because the
        // fragment system adds the returned view to the container itself.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_sdk_account_fragment_aweme_login, "layout", "union_sdk_account_fragment_aweme_login"),
            container, false, "jaldalix.plugin.union")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 续登录
        requireView().findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.ll_login, "id", "ll_login"))?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cbAgreeProtocol: CheckBox? = getView()?.findViewById(
                        ZeusTransformUtils.mapRes(R.id.cb_agree_protocol, "id", "cb_agree_protocol")
                )
                // If the checkbox is missing or unchecked, only a hint toast is shown and no login
                // is attempted.
                if (cbAgreeProtocol != null && cbAgreeProtocol.isChecked) {
                    // The provider is keyed on the hosting activity, so other fragments of that
                    // activity get this same model and see the flag and source class set below.
                    val compatibleModel = ViewModelProviders.of(HostPartUtils.getFragmentActivity(this@AccountBindFragment, "jaldalix.plugin.union") as FragmentActivity)
                            .get<DouyinCompatibilityViewModel>(DouyinCompatibilityViewModel::class.java)
                    compatibleModel.setCompatibilityEnabled(true)
                    compatibleModel.setSourceFragment(AccountBindFragment::class.java)
                    LoginHelper.retryAwemeLogin(HostPartUtils.getFragmentActivity(this@AccountBindFragment, "jaldalix.plugin.union"))
                } else {
                    CustomToast.showToast(
                            ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union") as Context?,
                            ZeusTransformUtils.mapRes(R.string.union_sdk_account_aweme_login_agree_protocol_hint, "string", "union_sdk_account_aweme_login_agree_protocol_hint")
                    )
                }
            }
        })

        // 返回触发
        requireView().findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.iv_back, "id", "iv_back"))?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getNavigator().goBack()
            }
        })

        // The back icon shows only when the argument is true. With newInstance(false), or with no
        // arguments at all, the comparison fails and the icon is GONE.
        requireView().findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.iv_back, "id", "iv_back"))?.let { ivBack ->
            ivBack.visibility = if (arguments?.getBoolean(SHOW_BACK_ARG) == true) View.VISIBLE else View.GONE
        }

        // 取消 UI
        requireView().findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close"))?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancellation is skipped when no activity is resolved or the activity is already
                // finishing.
                if (HostPartUtils.getFragmentActivity(this@AccountBindFragment, "jaldalix.plugin.union") != null) {
                    val activity: FragmentActivity? = HostPartUtils.getFragmentActivity(this@AccountBindFragment, "jaldalix.plugin.union")
                    if (activity != null && !activity.isFinishing()) {
                        LoginReporter.cancelLogin(HostPartUtils.getFragmentActivity(this@AccountBindFragment, "jaldalix.plugin.union"))
                    }
                }
            }
        })

        // 勾选监听
        requireView().findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.ll_agreement, "id", "ll_agreement"))?.setOnClickListener(object : View.OnClickListener {
            // Tapping the row forwards a click to the checkbox, so it toggles and fires
            // onCheckedChanged just as a direct tap would.
            override fun onClick(v: View?) {
                getView()?.findViewById<CheckBox>(ZeusTransformUtils.mapRes(R.id.cb_agree_protocol, "id", "cb_agree_protocol"))?.performClick()
            }
        })

        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_content_protocol, "id", "tv_content_protocol"))
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        getView()?.findViewById<CheckBox>(ZeusTransformUtils.mapRes(R.id.cb_agree_protocol, "id", "cb_agree_protocol"))?.performClick()
                    }
                })
        val cbAgreeProtocol = requireView().findViewById<CheckBox>(
                ZeusTransformUtils.mapRes(R.id.cb_agree_protocol, "id", "cb_agree_protocol")
        )
        // The listener is attached before the saved state is applied. If LoginHelper.isEnabled()
        // differs from the layout default, the restore itself goes through onCheckedChanged and
        // writes the preference.
        cbAgreeProtocol?.setOnCheckedChangeListener(this@AccountBindFragment)
        cbAgreeProtocol?.isChecked = LoginHelper.isEnabled()
        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_content_protocol, "id", "tv_content_protocol"))?.let { contentProtocol ->
            val user_agreement = getString(ZeusTransformUtils.mapRes(R.string.union_sdk_account_new_login_user_agreement, "string", "union_sdk_account_new_login_user_agreement"))
            contentProtocol.setText(buildAgreementText(user_agreement))
        }
        // Without a movement method the TextView does not pass touches to the link spans added by
        // buildAgreementText.
        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_content_protocol, "id", "tv_content_protocol"))?.setMovementMethod(LinkMovementMethod.getInstance())
        // 登录方式埋点
        LoginTracker.trackPageShow(4)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The value is stored as the string "true" or "false", not as a boolean.
        PreferenceStore.put(
            "Login",
            "key_cb_agree_protocol",
            isChecked.toString())
    }

    // Turns the agreement and privacy policy titles inside the text into clickable links
    private fun buildAgreementText(user_agreement: String): Spannable {
        // Both titles are looked up and each is made into a link over its text in user_agreement.
        // A tap opens LoginHelper.showProtocolPage with a one-entry list: the title as name and
        // the matching URL from CloudManager.
        val agreementTitle = getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_user_center_user_agreement, "string", "gsdk_account_user_center_user_agreement"))
        val privacy_policy = getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_user_center_privacy_policy, "string", "gsdk_account_user_center_privacy_policy"))
        val spannable = Spannable.Factory.getInstance().newSpannable(user_agreement)
        bindLinkSpan(spannable, user_agreement, agreementTitle,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (HostPartUtils.getFragmentActivity(this@AccountBindFragment, "jaldalix.plugin.union") == null) {
                            return
                        }
                        val activity = HostPartUtils.getFragmentActivity(this@AccountBindFragment, "jaldalix.plugin.union") as Activity?
                        val userAgreementInfo = ProtocolInfo()
                        userAgreementInfo.title = agreementTitle
                        userAgreementInfo.url = CloudManager.getInstance().protocolUrl
                        val protocals = arrayListOf(userAgreementInfo)
                        val cbAgreeProtocol = getView()?.findViewById<CheckBox>(
                                ZeusTransformUtils.mapRes(R.id.cb_agree_protocol, "id", "cb_agree_protocol")
                        )
                        // The checkbox is read when the link is tapped, not when the text is
                        // built, so the protocol page receives the current agreement state.
                        val isCheck = if (cbAgreeProtocol != null && cbAgreeProtocol.isChecked) LoginHelper.AGREE_STATUS_CHECKED else LoginHelper.AGREE_STATUS_UNCHECKED
                        LoginHelper.showProtocolPage(activity, protocals, isCheck)
                    }
                })

        bindLinkSpan(spannable, user_agreement, privacy_policy,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val activity = HostPartUtils.getFragmentActivity(this@AccountBindFragment, "jaldalix.plugin.union") as Activity?
                        val privacyPolicyInfo = ProtocolInfo()
                        privacyPolicyInfo.title = privacy_policy
                        privacyPolicyInfo.url = CloudManager.getInstance().policyUrl
                        val protocals = arrayListOf(privacyPolicyInfo)
                        val cbAgreeProtocol = getView()?.findViewById<CheckBox>(
                                ZeusTransformUtils.mapRes(R.id.cb_agree_protocol, "id", "cb_agree_protocol")
                        )
                        val isCheck = if (cbAgreeProtocol != null && cbAgreeProtocol.isChecked) LoginHelper.AGREE_STATUS_CHECKED else LoginHelper.AGREE_STATUS_UNCHECKED
                        LoginHelper.showProtocolPage(activity, protocals, isCheck)
                    }
                })
        return spannable
    }

    private fun bindLinkSpan(spannable: Spannable, text: String, key: String, listener: View.OnClickListener) {
        // Only the first occurrence of key is linked. For example, text "Agree to User Agreement"
        // with key "User Agreement" gives index 9, so the span covers 9 to 23.
        val index = text.indexOf(key)
        // The link color comes from the application context wrapped for the plugin, not from the
        // fragment's own context.
        val linkColor = ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                .getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_account_aweme_protocol_link, "color", "union_sdk_account_aweme_protocol_link"))
        // SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at its
        // end.
        spannable.setSpan(ProtocolClickableSpan(listener, linkColor), index, index + key.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    override fun onResume() {
        super.onResume()
        // Registration happens on every resume, but removal happens only in onDestroy, so the
        // interceptor stays registered while the fragment is paused.
        val loginActivity = ZeusTransformUtils.wrapperContext(LoginReporter.getLoginActivity(this), "jaldalix.plugin.union") as LoginActivity?
        loginActivity?.addBackInterceptor(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val loginActivity = ZeusTransformUtils.wrapperContext(LoginReporter.getLoginActivity(this), "jaldalix.plugin.union") as LoginActivity?
        loginActivity?.removeBackInterceptor(this)
    }

    /**
     * When the nav controller reports it can go back, the whole login is cancelled rather than
     * stepping back one page. False is returned in every case.
     */
    override fun intercept(): Boolean {
        val navController: NavController = getNavigator()
        if (navController.canGoBack()) {
            LoginReporter.cancelLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
        }
        return false
    }

    companion object {
        /**
         * Argument key shared by newInstance, which writes it, and onViewCreated, which reads it
         * to set the back icon's visibility.
         */
        private const val SHOW_BACK_ARG = "show_back"

        @JvmStatic
        fun newInstance(showBack: Boolean): AccountBindFragment {
            val args = Bundle()
            args.putBoolean(SHOW_BACK_ARG, showBack)
            val fragment = AccountBindFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
