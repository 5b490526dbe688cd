/*
 * Serves as the entry point of the union SDK. It sets up networking hooks and reports startup,
 * then forwards account, payment, floating-sphere, data-reporting and cloud-config calls to other
 * services. onPrepare registers an init interceptor and a common-params handler, and adds a
 * request interceptor when the native-header flag is set. It then refreshes header info and sends
 * a prepare_success log built from it. onInit refreshes cloud data and header info before running
 * UnionInitializer. The class keeps no state of its own, and each delegating method looks up its
 * target through ServiceManager on every call.
 */
package com.bytedance.ttgame.tob.optional.union.impl

import android.app.Activity
import android.content.Context

import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.api.IDataReporter
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService

import jaldalix.optional.union.AppLogHeaderManager
import jaldalix.optional.union.CloudManager
import jaldalix.optional.union.CommonParamsHandler
import jaldalix.optional.union.DataReporter
import jaldalix.optional.union.AccessTokenConfig
import jaldalix.optional.union.RequestInterceptor
import jaldalix.optional.union.UnionInitInterceptor
import jaldalix.optional.union.UnionInitializer
import jaldalix.optional.union.UnionSdkManager

import org.json.JSONObject

class UnionService : AbsOptionalService(), IUnionService {

    override fun onPrepare(context: Context) {
        ALogger.i(TAG, "UnionService.onPrepare")
        // The returned instance is discarded, so this call only makes sure the singleton exists
        // before the later steps use it.
        UnionSdkManager.getInstance()

        val pluginContext = ServiceManager.getService(IPluginContext::class.java)
        pluginContext.registerInitInterceptor(UnionInitInterceptor())

        pluginContext.getNetUtils()?.addCommonParamsHandler(CommonParamsHandler())

        // The request interceptor is installed only when nativeHeader is on; otherwise outgoing
        // requests keep just the common-params handler added above.
        if (AccessTokenConfig.getInstance().nativeHeader) {
            ServiceManager.getService(IRetrofitService::class.java)
                .addInterceptor(InterceptorFactory)
        }
        // Header info must be refreshed before getPrepareSuccessParams reads it, so the
        // prepare_success log carries the values from this refresh.
        AppLogHeaderManager.refreshHeaderInfo()
        UnionSdkManager.getInstance().sendLog("prepare_success", getPrepareSuccessParams())
    }

    /**
     * Builds the prepare_success payload from the header map. A missing key gives null, which
     * JSONObject.put treats as a removal, so that field is left out. Any throw inside the try is
     * caught and printed, and the object is returned, possibly only partly filled. Note that
     * osdk_version takes its value from the usdk_version header key.
     */
    private fun getPrepareSuccessParams(): JSONObject {
        val jsonObject = JSONObject()
        val headerInfo = AppLogHeaderManager.getHeaderInfo()

        try {
            jsonObject.put("game_type", headerInfo["game_type"])
            jsonObject.put("osdk_version", headerInfo["usdk_version"])
            jsonObject.put("usdk_plugin_version", headerInfo["usdk_plugin_version"])
            jsonObject.put("app_id", headerInfo["app_id"])
            jsonObject.put("unique_id", headerInfo["unique_id"])
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        return jsonObject
    }

    override fun onInit(context: Context) {
        ALogger.i(TAG, "UnionService.onInit")

        CloudManager.getInstance().refreshCloudData()

        // Header info is refreshed here again after onPrepare's refresh, so UnionInitializer.init
        // runs after both the cloud data and the header info have been reloaded.
        AppLogHeaderManager.refreshHeaderInfo()

        UnionInitializer.init(context)
    }

    /**
     * Returns null without consulting CloudManager when either argument is null. Otherwise the
     * lookup result, which may itself be null, is returned as is.
     */
    override fun <T : Any> getCloudValueByName(name: String?, clazz: Class<T>?): T? {
        ALogger.i(TAG, "UnionService.getCloudValueByName $name $clazz")
        if (name != null && clazz != null) {
            return CloudManager.getInstance().getConfigValue(name, clazz)
        }
        return null
    }

    override fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        ALogger.i(TAG, "UnionService.login $context $callback")
        // A null activity or callback makes login a silent no-op: nothing is called back, so the
        // caller gets no result at all.
        if (context == null || callback == null) return

        val accountService = ServiceManager.getService(IAccountService::class.java)
        accountService.login(context, callback)
    }

    override fun isLogin(): Boolean {
        ALogger.i(TAG, "UnionService.isLogin")
        val accountService = ServiceManager.getService(IAccountService::class.java)
        return accountService.isLogin
    }

    /**
     * Unlike login, this method passes null arguments straight through to the account service
     * without checking them, and so does logout.
     */
    override fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?) {
        ALogger.i(TAG, "UnionService.switchLogin $context $callback")
        val accountService = ServiceManager.getService(IAccountService::class.java)
        accountService.switchLogin(context, callback)
    }

    override fun logout(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        ALogger.i(TAG, "UnionService.logout $context $callback")
        val accountService = ServiceManager.getService(IAccountService::class.java)
        accountService.logout(context, callback)
    }

    override fun setLogoutCallback(callback: ILogoutCallback?) {
        val floatingService = ServiceManager.getService(IFloatingService::class.java)
        // The logout callback is handed to the floating service, not to the account service that
        // performs logout.
        floatingService.setLogoutCallback(callback)
    }

    override fun realNameVerify(
        context: Activity?,
        realNameType: Int,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        ALogger.i(TAG, "UnionService.realNameVerify $context $realNameType $callback")
        val userService = ServiceManager.getService(IAccountService::class.java)
        // The third argument is fixed at 0 for every call made from here.
        userService.realNameVerifyCheckLogin(context, realNameType, 0, callback)
    }

    override fun isVerify(): Boolean {
        ALogger.i(TAG, "UnionService.isVerify")
        val userService = ServiceManager.getService(IAccountService::class.java)
        return userService.isRealNameVerify
    }

    override fun getAgeType(): Int {
        ALogger.i(TAG, "UnionService.getAgeType")
        val userService = ServiceManager.getService(IAccountService::class.java)
        return userService.ageType
    }

    override fun notifyAccountForbidden() {
        ALogger.i(TAG, "UnionService.notifyAccountForbidden")
        val userService = ServiceManager.getService(IAccountService::class.java)
        userService.notifyAccountForbidden()
    }

    override fun pay(activity: Activity?, payInfo: PayInfo?, callback: IPayCallback<PayResult>?) {
        ALogger.i(TAG, "UnionService.pay $activity $payInfo $callback")

        // Only activity and payInfo are required. A null callback is still passed on, while a
        // missing activity or payInfo returns without notifying anyone.
        if (activity == null || payInfo == null) return

        val payService = ServiceManager.getService(IPayService::class.java)
        payService.pay(activity, payInfo, callback)
    }

    override fun setPaySuccessListener(listener: PaySuccessListener?) {

        val payService = ServiceManager.getService(IPayService::class.java)
        payService.setPaySuccessListener(listener)
    }

    override fun showFloatingSphere(activity: Activity?) {
        // The sphere is shown only for a logged-in user. Calling this before login just writes a
        // log line and returns, so it must be called again after login to take effect.
        if (!isLogin()) {
            ALogger.i(TAG, "showFloatingSphere before login")
            return
        }
        val floatingService = ServiceManager.getService(IFloatingService::class.java)
        floatingService.showFloatingSphere(activity)
    }

    override fun getDataReporter(): IDataReporter {
        // Returns the shared DataReporter instance itself, so every caller receives the same
        // reporter.
        return DataReporter
    }

    override fun getRiskControlInfo(): String {
        val payService = ServiceManager.getService(IPayService::class.java)
        return payService.riskControlInfo
    }

    /**
     * Supplies interceptors to the retrofit service registered in onPrepare, building a new
     * RequestInterceptor on each create call.
     */
    object InterceptorFactory : IFactory<Interceptor> {
        override fun create(): Interceptor {
            return RequestInterceptor()
        }
    }

    companion object {
        /**
         * Log tag used by every ALogger call in this class.
         */
        private const val TAG = "UnionService"
    }
}
