/*
 * Checks a remote force-update endpoint for a download address, then downloads and installs that
 * package through a download service, publishing progress as a LiveData of DownloadState.
 * checkUpdate sends the request, and an UpdateCheckObserver stores the address and marks the state
 * checked, but only while the current state code is 0. The start, pause, resume, restart and
 * install methods all act on that stored address and return silently while none is set.
 * Download-service callbacks map numeric result statuses to new states and report statistics. The
 * checking flag, the address and the service reference are shared mutable state on this singleton.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.update.impl.update.UpdateApi
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer

object AppUpdateManager : IDownloadListener {

    /**
     * Assigned only inside checkUpdate, so every control method's safe call does nothing until a
     * check has run at least once.
     */
    private var downloadService: IDownloadService? = null

    // 更新检查状态
    @Volatile
    private var isUpdateChecking = false

    // 用于检查更新的 Retrofit API
    private val updateApi = ServiceManager.getService(IRetrofitService::class.java)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(UpdateApi::class.java)

    // 下载状态管理
    private var currentTaskId: Int? = null
    private var currentDownloadUrl: String? = null
    /**
     * The idle value is posted rather than set, so value can still read null for a moment; a
     * response handled in that window is ignored by the null check in the observer.
     */
    private val stateLiveData: MutableLiveData<DownloadState> = MutableLiveData<DownloadState>().apply {
        postValue(DownloadState.idle())
    }

    /**
     * 检查更新
     * @param callback 可选的回调: builds the popup for the update text, handed to PopupManager
     */
    fun checkUpdate(callback: ((String) -> PopupManager.IPopupWindow)? = null) {
        // 防止重复请求
        if (isUpdateChecking) {
            // The flag is cleared only when the observer receives a response, so later checks are
            // skipped until then.
            return
        }

        if (downloadService == null) {
            downloadService = ServiceManager.getService(IDownloadService::class.java)
        }

        isUpdateChecking = true

        // 上报检查更新统计
        DownloadStatsReporter.reportInstallIfVersionChanged(true)

        // A null versionName is sent as an empty string.
        val currentVersion = UnionSdkManager.getInstance().appContext.packageManager
            .getPackageInfo(UnionSdkManager.getInstance().appContext.packageName, 0)
            .versionName ?: ""

        // Each call attaches a new observer that carries its own callback.
        updateApi.checkForceUpdate(currentVersion, "android", 1)
            .observeForever(UpdateCheckObserver(callback))
    }

    /**
     * 获取下载状态 LiveData
     */
    fun getState(): LiveData<DownloadState> {
        // 先检查更新
        if (currentDownloadUrl == null) {
            // Reading the state before any address is known triggers a check; repeated reads are
            // absorbed by the checking flag.
            checkUpdate()
        }

        return stateLiveData
    }

    /**
     * 开始下载
     */
    fun startDownload() {
        val url = currentDownloadUrl
        if (url.isNullOrBlank()) {
            return
        }

        // 构建下载配置
        val config = DownloadConfig.Builder(
            UnionSdkManager.getInstance().appContext,
            url
        )
            .setFilePath(UnionSdkManager.getInstance().appContext.filesDir.toString())
            .setMimeType("application/vnd.android.package-archive")
            .build()

        // The app's internal files directory is the target, and the APK mime type is set. The
        // listener is this object, so progress returns through the callbacks below.
        currentTaskId = downloadService?.startDownload(config, this)

        // 上报开始下载统计
        DownloadStatsReporter.reportGameUpdateStart(true)
    }

    /**
     * 暂停下载
     */
    fun pauseDownload() {
        val url = currentDownloadUrl
        if (url.isNullOrBlank()) return

        // Pause, resume, restart and install identify the task by its address, not by the stored
        // task id.
        downloadService?.pauseDownload(url)
    }

    /**
     * 继续下载
     */
    fun resumeDownload() {
        val url = currentDownloadUrl
        if (url.isNullOrBlank()) return

        downloadService?.resumeDownload(url)
    }

    /**
     * 重试下载
     */
    fun restartDownload() {
        val url = currentDownloadUrl
        if (url.isNullOrBlank()) return

        // A retry is reported with the same start statistic as a first download.
        downloadService?.restartDownload(url)

        // 上报重试统计
        DownloadStatsReporter.reportGameUpdateStart(true)
    }

    /**
     * 安装
     */
    fun startInstall() {
        val url = currentDownloadUrl
        if (url.isNullOrBlank()) return

        downloadService?.startInstall(url)
    }

    /**
     * Status 1 posts failed with the last progress and reports the error code and message. Status
     * 2 posts progress: status 2 with progress 40 gives downloading(40). Status 0 posts completed
     * and saves version info. Any other status is ignored.
     */
    override fun onStartDownload(result: DownloadResult) {
        when (result.status) {
            1 -> {
                stateLiveData.postValue(DownloadState.failed(result.progress))
                // 上报下载错误统计
                DownloadStatsReporter.reportGameUpdateDownloadFail(
                    result.errorCode,
                    result.errorMsg ?: "",
                    true
                )
            }

            2 -> {
                stateLiveData.postValue(DownloadState.downloading(result.progress))
            }

            0 -> {
                stateLiveData.postValue(DownloadState.completed())
                // 上报下载成功统计
                DownloadStatsReporter.reportGameUpdateDownload(true)
                DownloadStatsReporter.saveVersionInfo()
            }

            else -> {}
        }
    }

    override fun onResumeDownload(result: DownloadResult) {
        // 继续下载时的处理
    }

    /**
     * Only status 4 produces a paused state.
     */
    override fun onPauseDownload(result: DownloadResult) {
        when (result.status) {
            4 -> {
                stateLiveData.postValue(DownloadState.paused(result.progress))
            }

            else -> {}
        }
    }

    /**
     * Status 5 on delete is shown to observers as a failure.
     */
    override fun onDeleteDownload(result: DownloadResult) {
        when (result.status) {
            5 -> {
                stateLiveData.postValue(DownloadState.failed(result.progress))
            }

            else -> {}
        }
    }

    /**
     * 更新检查观察者
     */
    private class UpdateCheckObserver(
        private val callback: ((String) -> PopupManager.IPopupWindow)?
    ) : Observer<ApiResponse<ForceUpdateInfo>> {
        override fun onChanged(response: ApiResponse<ForceUpdateInfo>?) {
            handleResponse(response)
        }

        private fun handleResponse(response: ApiResponse<ForceUpdateInfo>?) {
            // 重置更新状态
            isUpdateChecking = false

            // 检查响应是否有效
            if (response == null || !response.isSuccessful || response.body == null) {
                // A failed call, a null response or an empty body clears the flag and changes
                // nothing else.
                return
            }

            response.body?.let { forceUpdateInfo ->
                // 检查响应码
                if (forceUpdateInfo.code == 0) {
                    forceUpdateInfo.getData()?.let { updateInfo ->
                        val url = updateInfo.getUpdateUrl()
                        if (!url.isNullOrBlank()) {
                            // 仅在空闲状态下处理
                            val currentState = stateLiveData.value
                            // If the state is already past 0, for example downloading, a later
                            // response neither replaces the address nor opens another popup.
                            if (currentState != null && currentState.state == 0) {
                                // 更新状态为可用
                                stateLiveData.postValue(DownloadState.checked())
                                // 保存下载地址
                                currentDownloadUrl = url
                                callback?.let {
                                    // The popup is built from the update text, or from an empty
                                    // string when that text is null, and then queued with
                                    // PopupManager.
                                    PopupManager.addPopupWindow(DecrementCounter.nextDecrement(), it(updateInfo.getUpdateInfo() ?: ""))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
