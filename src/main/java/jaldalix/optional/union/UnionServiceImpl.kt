/*
 * Implements UnionService by handing each request to a service looked up from ServiceManager. The
 * pay center opens through the web view service, customer service opens through the customer
 * service, and monitor events go to a new MonitorReporter. The union id is read from the
 * UnionSdkManager singleton. Animation resource ids are resolved by name through DynamicR on every
 * call, and nothing is cached on this object.
 */
package jaldalix.optional.union

import android.content.Context
import android.os.Bundle

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService

import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService

class UnionServiceImpl : UnionService {

    override fun getUnionId(): String = UnionSdkManager.getInstance().getDid2()

    /**
     * Wraps the nullable callback so the web view always gets a non-null WebViewCallback. The
     * scheme is passed as the page target, and the extra bundle sets common_params_override to
     * true.
     */
    override fun showPayCenter(context: Context, scheme: String, actionCallback: ActionCallback?) {
        val callbackWrapper = CallbackWrapper(actionCallback)
        val webViewService = ServiceManager.getService(IWebViewService::class.java)
        val extra = Bundle().apply {
            putBoolean("common_params_override", true)
        }
        webViewService.showWebViewWithCallback(context, "支付中心", scheme, extra, callbackWrapper)
    }

    /**
     * Returns a new launcher on each call; this object keeps no handler.
     */
    override fun getCustomerService(): CustomerServiceHandler {
        return CustomerServiceLauncher()
    }

    /**
     * Returns a new reporter on each call, so reporters share no state.
     */
    override fun getMonitorHandler(): MonitorHandler {
        return MonitorReporter()
    }

    /**
     * Builds a new mutable HashMap on each call, so a caller can change the returned map without
     * affecting later calls.
     */
    override fun getAnimationResources(): MutableMap<String, Int> {
        return hashMapOf(
            "TTCJPayKeyActivityAddInAnimationResource" to getAnimationResId("stub_cj_pay_activity_add_in_animation"),
            "TTCJPayKeyActivityRemoveOutAnimationResource" to getAnimationResId("stub_cj_pay_activity_remove_out_animation"),
            "TTCJPayKeyActivityFadeInAnimationResource" to getAnimationResId("stub_cj_pay_activity_fade_in_animation"),
            "TTCJPayKeyActivityFadeOutAnimationResource" to getAnimationResId("stub_cj_pay_activity_fade_out_animation"),
            "TTCJPayKeySlideInFromBottomAnimationResource" to getAnimationResId("stub_cj_pay_slide_in_from_bottom_with_bezier"),
            "TTCJPayKeySlideOutToBottomAnimationResource" to getAnimationResId("stub_cj_pay_slide_out_to_bottom_with_bezier"),
            "TTCJPayKeySlideRightInAnimationResource" to getAnimationResId("stub_cj_pay_slide_right_in"),
            "TTCJPayKeyFragmentUpInAnimationResource" to getAnimationResId("stub_cj_pay_fragment_up_in_animation"),
            "TTCJPayKeyFragmentDownOutAnimationResource" to getAnimationResId("stub_cj_pay_fragment_down_out_animation"),
        )
    }

    // Resolves an "anim" resource id by name through the dynamic resource table
    private fun getAnimationResId(resName: String): Int {
        return DynamicR.getResId(resName, "anim")
    }

    /**
     * Always reports itself as available. It opens with the application context held by
     * UnionSdkManager rather than a caller's context.
     */
    class CustomerServiceLauncher : CustomerServiceHandler {
        override fun isAvailable(): Boolean = true

        override fun openCustomerService() {
            val customerService = ServiceManager.getService(ICustomerService::class.java)
            customerService.openCustomerService(UnionSdkManager.getInstance().getAppContext())
        }
    }

    /**
     * Adapts a nullable ActionCallback to WebViewCallback, and onComplete does nothing when no
     * callback was given.
     */
    private class CallbackWrapper(
        private val callback: ActionCallback?
    ) : WebViewCallback {

        override fun onComplete() {
            callback?.onComplete()
        }
    }

    /**
     * Returns a fixed id string that does not depend on any state.
     */
    override fun getPluginId(): String {
        return "3176"
    }
}
