/*
 * Declares the web view service contract. It opens a page from a title and URL, optionally with a
 * Bundle of extras or a result callback, and it exposes the bridge handler and the internal web
 * container.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api

import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService
import jaldalix.optional.union.BridgeHandler
import jaldalix.optional.union.WebViewCallback
import jaldalix.optional.union.WebViewFactory

/**
 * WebView Service
 */
interface IWebViewService : ILifecycleService {
    /**
     * Shared string constants; code that matches these exact values stops matching if they change.
     */
    companion object {
        const val BYTE_COMMON_PARAMS_OVERRIDE = "common_params_override"
        const val BYTE_OPEN_BRIDGE_INTERNAL = "byte_open_bridge_internal"
    }

    /**
     * 展示WB
     */
    fun showWebView(context: Context, title: String, url: String)

    /**
     * 展示WB
     */
    fun showWebView(context: Context, title: String, url: String, bundle: Bundle?)

    /**
     * 获取bridge实现的接口
     */
    fun getBridgePlatformHandler(): BridgeHandler

    /**
     * 获取内部的网页容器
     */
    fun getInternalService(): WebViewFactory

    /**
     * Unlike the showWebView overloads, both the context and the callback here are nullable, so
     * implementations must accept null for either.
     */
    fun showWebViewWithCallback(
        activity: Context?,
        title: String,
        url: String,
        params: Bundle?,
        webViewCallback: WebViewCallback?
    )
}
