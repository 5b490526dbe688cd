/*
 * Shows a pooled popup web view inside a transparent container. onCreate reads the popup type and
 * item id from the intent and takes the matching PopupWebView from PopupWebViewManager. It
 * attaches that view and registers the activity as its PageController, so the view can send back,
 * scheme, URL and orientation requests here. onDestroy destroys and detaches the view, returns it
 * to the manager, and reports dismissal to PopupManager with the window id from the intent. Most
 * page hooks do nothing.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.volcengine.zeus.activity.GeneratePluginActivity
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.PageController
import jaldalix.optional.union.PopupWebView
import jaldalix.optional.union.PopupWebViewManager
import jaldalix.optional.union.SchemeRouter
import jaldalix.plugin.union.R

/**
 * 弹窗的Webview容器
 */
class WebPopupActivity : GeneratePluginActivity(), PageController {
    companion object {
        const val POPUP_WINDOW_ID = "popup_window_id"
        const val POPUP_TYPE = "popup_type"
        const val POPUP_ITEM_ID = "popup_item_id"
        private const val TAG = "WebPopupActivity"

        private const val LANDSCAPE = "landscape"
        private const val PORTRAIT = "portrait"

    }

    /**
     * Set in onCreate before any use; the popup web view is added to it filling both dimensions.
     */
    private lateinit var mWebViewContainer: FrameLayout
    /**
     * Stays null when the manager has nothing for the type and item id, which makes onDestroy skip
     * the detach step.
     */
    private var popupWebView: PopupWebView? = null
    /**
     * Created on the first findCachedView call, not at construction.
     */
    private var viewCache: HashMap<Int, View?>? = null  // 懒加载

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layout and view ids are resolved through ZeusTransformUtils.mapRes with their resource
        // type and name.
        setContentView(ZeusTransformUtils.mapRes(R.layout.union_popup_activity_web_popup, "layout", "union_popup_activity_web_popup"))
        mWebViewContainer = ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.webview_container, "id", "webview_container")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
        mWebViewContainer.setBackgroundColor(Color.TRANSPARENT) // 设置透明背景

        // 从 PopupWebViewManager 获取弹窗WebView
        val type = intent.getIntExtra(POPUP_TYPE, -1)
        // A missing item id reads as 0L and a missing type as -1; the manager decides what those
        // return.
        val itemId = intent.getLongExtra(POPUP_ITEM_ID, 0L)
        popupWebView = PopupWebViewManager.acquire(type, itemId)
        // With no web view the activity closes at once, but onDestroy still reports the popup
        // window dismissed.
        if (popupWebView == null) {
            finish()
            return
        }

        // 添加到容器并设置
        attachPopupWebView(popupWebView!!)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the closing transition runs with no animation.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        popupWebView?.let { detachPopupWebView(it) }

        // A missing window id is reported as 0.
        PopupManager.onPopupWindowDismiss(intent.getIntExtra(POPUP_WINDOW_ID, 0))
    }

    /**
     * 将弹窗Webview添加到Activity
     */
    private fun attachPopupWebView(popupWebView: PopupWebView) {
        // The activity is attached before being set as page controller and before the view is
        // added to the container.
        popupWebView.attachActivity(ZeusTransformUtils.preCheckCast(this, Activity::class.java, "jaldalix.plugin.union") as Activity)
        popupWebView.setPageController(ZeusTransformUtils.preCheckCast(this, PageController::class.java, "jaldalix.plugin.union") as PageController)

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The view fills the container; its own background is made transparent after adding so the
        // container's transparency shows through.
        mWebViewContainer.addView(ZeusTransformUtils.preCheckCast(popupWebView, View::class.java, "jaldalix.plugin.union") as View, ZeusTransformUtils.preCheckCast(params, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union") as ViewGroup.LayoutParams)
        popupWebView.setBackgroundColor(Color.TRANSPARENT) // 设置透明背景
    }

    /**
     * 将弹窗Webview引擎从Activity移除并释放
     */
    private fun detachPopupWebView(popupWebView: PopupWebView) {
        // Order matters here: the engine is destroyed, the controller reference to this activity
        // is cleared, the view is removed from its parent, and only then is it handed back to the
        // manager.
        popupWebView.destroyWebView()
        popupWebView.setPageController(null)
        // Removal runs only if the parent is a ViewGroup; any exception is logged and release
        // still happens.
        popupWebView.parent?.let {
            try {
                (ZeusTransformUtils.preCheckCast(if (ZeusTransformUtils.instanceOf(it, ViewGroup::class.java)) it else null, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup?)?.removeView(ZeusTransformUtils.preCheckCast(popupWebView, View::class.java, "jaldalix.plugin.union") as View)
            } catch (e: Exception) {
                ALogger.e(TAG, "WebView remove error", ZeusTransformUtils.preCheckCast(e, Throwable::class.java, "jaldalix.plugin.union") as Throwable)
            }
        }
        // 释放弹窗WebView
        PopupWebViewManager.release(popupWebView)
    }

    /**
     * Back is always consumed: the activity finishes and true is returned.
     */
    override fun handleBack(): Boolean {
        finish()
        return true
    }

    override fun onFullscreenChanged(fullscreen: Boolean) {

    }

    override fun openSchemeUrl(schemeUrl: String?, extra: String) {
        if (schemeUrl.isNullOrBlank()) return
        val uri = Uri.parse(schemeUrl)
        if ("sslocal" == uri.scheme) {
            SchemeRouter.buildRequest(ZeusTransformUtils.preCheckCast(this, Context::class.java, "jaldalix.plugin.union") as Context, schemeUrl)
                .addParam("page_enter_from", "popwindow")
                .open()
        } else {
            try {
                ZeusTransformUtils.startActivity(this, Intent(Intent.ACTION_VIEW, uri), "jaldalix.plugin.union")
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * Unlike openSchemeUrl, there is no blank check and no try here, so any exception from
     * startActivity reaches the caller.
     */
    override fun openUrl(url: String) {
        val uri = Uri.parse(url)
        ZeusTransformUtils.startActivity(this, Intent(Intent.ACTION_VIEW, uri), "jaldalix.plugin.union")
    }

    override fun canHandleRequest(
        url: String?,
        method: String?,
        cookie: String?,
        ua: String?
    ): Boolean {
        // Returns false for every request regardless of URL, method, cookie or user agent.
        return false
    }

    /**
     * Reports the page as not transparent, even though both the container and the web view
     * backgrounds are set to transparent.
     */
    override fun isTransparent(): Boolean = false

    override fun shouldBlockRequest(
        url: String?,
        method: String?,
        cookie: String?,
        ua: String?
    ): Boolean {
        // No request is ever blocked.
        return false
    }

    override fun onPageStarted() {
    }

    override fun onPageFinished() {
    }

    override fun onPageTitleChanged(title: String?) {}

    override fun setNavigationVisible(visible: Boolean) {

    }

    /**
     * Null or empty input leaves the orientation unchanged. "landscape" and "portrait" map to
     * their sensor-driven modes, and any other text, such as "auto", maps to
     * SCREEN_ORIENTATION_SENSOR.
     */
    override fun setOrientation(orientation: String?) {
        if (orientation.isNullOrEmpty()) return
        requestedOrientation = when (orientation) {
            LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    /**
     * 查找并缓存View（减少 findViewById 重复调用）
     */
    fun findCachedView(viewId: Int): View? {
        // A missing id is stored as null, so the null check misses it and findViewById runs again
        // on every later call for that id.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * 清空View缓存
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns the same plugin package name this class passes to every ZeusTransformUtils call.
     */
    fun getPluginPkgName(): String {
        return "jaldalix.plugin.union"
    }
}
