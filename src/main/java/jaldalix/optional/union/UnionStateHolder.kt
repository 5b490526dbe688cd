/*
 * Process-wide singleton holding the union plugin's UI state: a logout callback, banner lists, a
 * page index and a soft reference to the transparent activity. openTransparentActivity starts
 * TransparentActivity with page extras. attachActivity then records the instance, finishing any
 * earlier one, and notifies the ActivityListener, while releaseActivity notifies before dropping
 * the reference. loadCoupons loads home info and registers a CouponObserver that sends the chosen
 * banner list's image URLs through Glide. Every value set from outside is first routed through
 * ZeusTransformUtils with the plugin id.
 */
package jaldalix.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer
import java.lang.ref.SoftReference

object UnionStateHolder {
    var logoutCallback: ILogoutCallback? = null
        set(value) {
            // The stored value is whatever ZeusTransformUtils returns for the assigned callback,
            // not the argument itself; both banner list setters below follow the same pattern.
            field = ZeusTransformUtils.wrapperContextForParams(value, ILogoutCallback::class.java, "jaldalix.plugin.union") as ILogoutCallback?
        }
    private var activityListener: ActivityListener? = null
    /**
     * loadCoupons doesn't write these lists; its observer reads banners straight from the loaded
     * HomeInfo.
     */
    var bannerList: List<HomeInfo.CouponBanner>? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, List::class.java, "jaldalix.plugin.union") as List<HomeInfo.CouponBanner>?
        }
    var secondaryBannerList: List<HomeInfo.CouponBanner>? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, List::class.java, "jaldalix.plugin.union") as List<HomeInfo.CouponBanner>?
        }

    var pageIndex: Int? = null

    /**
     * TransparentActivity 实例
     */
    var transparentActivity: SoftReference<Activity>? = null

    /**
     * Replaces any previous listener; passing null stops attach and release notifications.
     */
    fun setActivityListener(listener: ActivityListener?) {
        activityListener = ZeusTransformUtils.wrapperContextForParams(listener, ActivityListener::class.java, "jaldalix.plugin.union") as ActivityListener?
    }

    /**
     * 打开透明页
     *
     * @param context      上下文
     * @param pageUri      透明页传递进去的格式化 pageUri
     * @param orientation  屏幕方向
     * @param pageEnterFrom 调用方名称
     */
    fun openTransparentActivity(
        context: Context,
        pageUri: String?,
        orientation: PageConstants.Orientation?,
        pageEnterFrom: String?
    ) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val intent = Intent(wrappedContext, TransparentActivity::class.java).apply {
            putExtra("page_uri", pageUri)
            putExtra("page_enter_from", pageEnterFrom)
            // With no orientation this puts a null extra, just as pageUri and pageEnterFrom may be
            // null.
            putExtra("orientation", orientation?.value)
        }
        ZeusTransformUtils.startActivity(wrappedContext, intent, "jaldalix.plugin.union")
    }

    fun attachActivity(activity: Activity) {
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        // The old activity is finished before the reference is replaced, so at most one stays
        // referenced; the listener hears of the new one only after it is stored.
        transparentActivity?.get()?.let {
            if (it is Activity) {
                it.finish()
            }
        }
        transparentActivity = SoftReference(wrappedActivity)
        activityListener?.onActivityAttached()
    }

    fun releaseActivity() {
        // The listener runs before the reference is dropped and can still reach the activity
        // through transparentActivity; the activity itself is not finished here.
        activityListener?.onActivityReleased()
        transparentActivity = ZeusTransformUtils.preCheckCast(null, SoftReference::class.java, "jaldalix.plugin.union") as SoftReference<Activity>?
    }

    fun finishTransparentActivity() {
        // Finishes the held activity but keeps the reference; only releaseActivity replaces it.
        transparentActivity?.get()?.let {
            if (it is Activity) {
                it.finish()
            }
        }
    }

    // 预加载首页横幅图片
    fun loadCoupons() {
        // The config is read afresh on every call, so a config change affects the next load.
        val unionConfig = HomeConfig.ConfigInstance.forConfig(HomeConfig.ConfigInstance.currentConfig())
        val localData = HomeRepository().loadHomeInfo(unionConfig)
        // observeForever needs no lifecycle owner, so the observer stays registered after this
        // returns; it receives the same LiveData so it can reread its value.
        localData.observeForever(
            ZeusTransformUtils.preCheckCast(CouponObserver(localData), Observer::class.java, "jaldalix.plugin.union") as Observer<ApiResponse<Response<HomeInfo>>>
        )
    }

    class CouponObserver internal constructor(private val liveData: LiveData<ApiResponse<Response<HomeInfo>>>) :
        Observer<ApiResponse<Response<HomeInfo>>> {
        override fun onChanged(response: ApiResponse<Response<HomeInfo>>?) {
            handleResponse(ZeusTransformUtils.preCheckCast(response, ApiResponse::class.java, "jaldalix.plugin.union") as ApiResponse<Response<HomeInfo>>?)
        }

        // 读取的是 liveData 当前的值，而不是传入的 response
        fun handleResponse(response: ApiResponse<Response<HomeInfo>>?) {
            val resp = liveData.value
            val body = resp?.body
            // Returns early when the body isn't a Response or its data isn't HomeInfo, so a failed
            // response starts no image work.
            val data = (body as? Response<*>)?.data as? HomeInfo ?: return

            // 预加载图片
            val list = if (!data.bannerList.isNullOrEmpty()) {
                data.bannerList
            } else {
                data.secondaryBannerList
            }
            list?.forEach {
                // Each banner sends imageUrl and then extraImageUrl through the same Glide chain
                // on UnionSdkManager's app context, so two banners give four chains.
                val unionSdkManager = UnionSdkManager.getInstance()
                val wrap = ZeusTransformUtils.wrapperContext(unionSdkManager.appContext, "jaldalix.plugin.union") as Context
                Glide.with(ZeusTransformUtils.preCheckCast(wrap, Context::class.java, "jaldalix.plugin.union") as Context)
                    .load(it.imageUrl)
                    .preload()

                val unionSdkManager2 = UnionSdkManager.getInstance()
                val wrap2 = ZeusTransformUtils.wrapperContext(unionSdkManager2.appContext, "jaldalix.plugin.union") as Context
                Glide.with(ZeusTransformUtils.preCheckCast(wrap2, Context::class.java, "jaldalix.plugin.union") as Context)
                    .load(it.extraImageUrl)
                    .preload()
            }
        }
    }

    interface ActivityListener {
        fun onActivityAttached()
        fun onActivityReleased()
    }
}
