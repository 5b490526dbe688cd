/*
 * The plug-in's facade for the game: the cloud configuration, account calls (login, switch,
 * logout, real-name), pay, the floating sphere and the data reporter. UnionService implements it
 * by handing each call to the account, pay or floating service. It takes part in the host's
 * lifecycle.
 */
package com.bytedance.ttgame.tob.optional.union.api

import android.app.Activity
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener

interface IUnionService : ILifecycleService {
    /**
     * A value of the cloud configuration by name, or null when the name or type is not served.
     */
    fun <T : Any> getCloudValueByName(name: String?, clazz: Class<T>?): T?

    fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?)

    fun isLogin(): Boolean

    fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?)

    fun logout(context: Activity?, callback: IAccountCallback<UserInfoResult>?)

    /**
     * Called when the player logs out from the floating drawer.
     */
    fun setLogoutCallback(callback: ILogoutCallback?)

    fun realNameVerify(context: Activity?, realNameType: Int, callback: IAccountCallback<UserInfoResult>?)

    fun isVerify(): Boolean

    fun getAgeType(): Int

    fun notifyAccountForbidden()

    fun pay(activity: Activity?, payInfo: PayInfo?, callback: IPayCallback<PayResult>?)

    fun setPaySuccessListener(listener: PaySuccessListener?)

    fun showFloatingSphere(activity: Activity?)

    fun getDataReporter(): IDataReporter

    fun getRiskControlInfo(): String
}
