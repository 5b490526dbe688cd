/*
 * Connects the download API interface to DownloadTaskManager and AppDownloader. onInit sets up the
 * download engine with the session's app context and registers a file provider authority.
 * startDownload stores the context, file path and listener of the latest request. Pause, resume,
 * delete, restart and query reuse those stored values for any url, so before any start they do
 * nothing or return null, and each new start replaces what earlier urls use. One AtomicInteger
 * holds the maximum task count and is handed to every start.
 */
package com.bytedance.ttgame.tob.optional.union.download.impl

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadData
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.socialbase.appdownloader.AppDownloader
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.DownloadInitializer
import jaldalix.optional.union.DownloadPageController
import jaldalix.optional.union.DownloadTaskManager
import jaldalix.optional.union.UnionSdkManager
import java.util.concurrent.atomic.AtomicInteger

class DownloadService : AbsLifecycleService(), IDownloadService {

    /**
     * Context from the most recent startDownload; it stays null until then, which turns every
     * url-based operation into a no-op.
     */
    private var mContext: Context? = null
    /**
     * The listener and path come from the most recent startDownload and are used by all later
     * url-based calls, whichever url started them.
     */
    private var mCallback: IDownloadListener? = null
    private var mFilePath: String? = null

    /**
     * lazy is synchronized by default, so exactly one AtomicInteger, starting at 0, is created and
     * shared across threads.
     */
    private val mMaxTaskCountDelegate = lazy {
        AtomicInteger()
    }

    // Shared limit of concurrently running download tasks, created on first use.
    private val mMaxTaskCount: AtomicInteger
        get() {
            // As in every method here, a non-null PatchProxyResult skips the body and its result
            // is returned instead.
            val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "971c275f9ad109ab905697739df1ade9")
            if (patchProxyResult != null) {
                return patchProxyResult.result as AtomicInteger
            }
            return ZeusTransformUtils.preCheckCast(mMaxTaskCountDelegate.value, AtomicInteger::class.java, "jaldalix.plugin.union") as AtomicInteger
        }

    override fun onInit(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "0530c117d18cecbc0f80a325589b7ab3") != null) {
            return
        }
        // The engine gets the app context held by UnionSdkManager; the context argument is used
        // only in the PatchProxy call.
        DownloadInitializer.init(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().appContext,
                "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)
        // The authority is the package name plus ".osdkcommon.fileprovider"; for example, package
        // com.example.game gives com.example.game.osdkcommon.fileprovider, which must match a
        // declared FileProvider authority for URIs to resolve.
        AppDownloader.getInstance()
                .setFileProviderAuthority((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().appContext,
                        "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).packageName + ".osdkcommon.fileprovider")
    }

    /**
     * Returns whatever DownloadTaskManager.startDownload returns for this config. The counter
     * object itself is passed, so later setDownloadingTaskCountMax calls change the same instance
     * the manager received.
     */
    override fun startDownload(configInfo: DownloadConfig, callback: IDownloadListener?): Int {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(configInfo, callback), this, changeQuickRedirect, false, "a5984f585357e98024e667208a6d0e09")
        if (patchProxyResult != null) {
            return patchProxyResult.result as Int
        }
        // The wrapped listener, not the raw callback, is both stored and given to the manager, so
        // later pause, resume, delete and restart calls report to the same object.
        val listener = ZeusTransformUtils.wrapperContextForParams(callback, IDownloadListener::class.java, "jaldalix.plugin.union") as IDownloadListener?
        mContext = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(configInfo.context,
                "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, "jaldalix.plugin.union")
        mFilePath = configInfo.filePath
        mCallback = listener
        return DownloadTaskManager.startDownload(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(configInfo.context,
                "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, mMaxTaskCount, configInfo, listener)
    }

    override fun pauseDownload(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "28d7bbf6535cef9af5f6d0e53670fb97") != null) {
            return
        }
        // mContext?.let skips the call entirely while mContext is null; the url is paired with the
        // stored mFilePath, not with a path recorded for that url.
        mContext?.let {
            DownloadTaskManager.pauseDownload(it, url, mFilePath, mCallback)
        }
    }

    override fun resumeDownload(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "1f13b909a65b73a5962230d6b36cbe8f") != null) {
            return
        }
        mContext?.let {
            DownloadTaskManager.resumeDownload(it, url, mFilePath, mCallback)
        }
    }

    override fun deleteDownload(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "da740854888983319b55f5481a6a071e") != null) {
            return
        }
        mContext?.let {
            DownloadTaskManager.deleteDownload(it, url, mFilePath, mCallback)
        }
    }

    override fun queryDownloadInfo(url: String): DownloadData? {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "eeeb923c129edf0fff4770535366a9b2")
        if (patchProxyResult != null) {
            return patchProxyResult.result as DownloadData?
        }
        // Returns null when mContext is null; otherwise it returns whatever the manager gives for
        // this url and the stored path.
        return mContext?.let {
            DownloadTaskManager.queryDownloadInfo(it, url, mFilePath)
        }
    }

    /**
     * Always reports true; any Int, including zero or a negative value, is stored without a check.
     */
    override fun setDownloadingTaskCountMax(maxTaskCount: Int): Boolean {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(maxTaskCount), this, changeQuickRedirect, false, "7020b019c68769311036fbabb68ae98b")
        if (patchProxyResult != null) {
            return patchProxyResult.result as Boolean
        }
        mMaxTaskCount.set(maxTaskCount)
        return true
    }

    /**
     * Reads the shared counter, which is 0 until setDownloadingTaskCountMax has been called.
     */
    override fun getDownloadingTaskCountMax(): Int {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "ba9bc3a89c51c1aeb9e4a2c845be79ff")
        if (patchProxyResult != null) {
            return patchProxyResult.result as Int
        }
        return mMaxTaskCount.get()
    }

    override fun restartDownload(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "76779adbe34c75ec8d22f3542fa2115b") != null) {
            return
        }
        mContext?.let {
            DownloadTaskManager.restartDownload(it, url, mFilePath, mCallback)
        }
    }

    override fun startInstall(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "88b1a4076ed187cef53228517cf47218") != null) {
            return
        }
        // Install goes through queryDownloadInfo, so it needs a prior startDownload and uses the
        // id of the returned DownloadData; when null comes back, nothing happens.
        queryDownloadInfo(url)?.let {
            AppDownloader.startInstall(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().appContext,
                    "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, it.id)
        }
    }

    /**
     * Each call builds a new DownloadPageController for the wrapped listener and page name; this
     * service keeps no reference to it.
     */
    override fun newDownloadPageController(listener: IDownloadControllerListener, pageName: String): IDownloadController? {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(listener, pageName), this, changeQuickRedirect, false, "b2d125695377febf19e6a9535bd49674")
        if (patchProxyResult != null) {
            return patchProxyResult.result as IDownloadController?
        }
        val wrappedListener = ZeusTransformUtils.wrapperContextForParams(listener,
                IDownloadControllerListener::class.java, "jaldalix.plugin.union") as IDownloadControllerListener
        return ZeusTransformUtils.preCheckCast(DownloadPageController(wrappedListener, pageName),
                IDownloadController::class.java, "jaldalix.plugin.union") as IDownloadController
    }

    companion object {
        /**
         * Static slot passed to every PatchProxy call in this class; no shown code assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
