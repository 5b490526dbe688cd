/*
 * Runs the non-forced app update flow. checkUpdate asks the server about the installed version.
 * UpdateCheckObserver stores the returned data and moves the published state to checked. The
 * download, pause, resume, restart and install methods then pass that data's URL to
 * IDownloadService, whose progress comes back through the IDownloadListener callbacks as
 * DownloadState values on one LiveData. updateInfo, downloadStarted and stateLiveData are shared
 * by the public methods and the callbacks, so a check must succeed before any download method
 * acts.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.update.impl.update.UpdateApi

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer

/**
 * @Description: 普通版本更新管理器 - 串联检查、下载、安装完整流程
 */
internal object NormalUpdateManager : IDownloadListener {

    /**
     * Built once, when the object is first used, against the gsdk domain from the network
     * settings.
     */
    private val updateApi: UpdateApi = run {
        val retrofit = ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        retrofit.create(UpdateApi::class.java)
    }

    /**
     * Fetched on the first checkUpdate. That call always comes before updateInfo can be non-null,
     * so download calls that pass the URL check run after this lookup.
     */
    private var downloadService: IDownloadService? = null

    /**
     * Start-up of the normal flow: reports an install made since the last start and checks for a
     * newer package.
     */
    fun init() {
        checkUpdate()
    }

    fun checkUpdate() {
        // downloadStarted stays set until the check response arrives, so repeated calls while a
        // request is pending are dropped.
        if (downloadStarted) {
            return
        }
        if (downloadService == null) {
            downloadService = ServiceManager.getService(IDownloadService::class.java)
        }
        downloadStarted = true

        DownloadStatsReporter.reportInstallIfVersionChanged(isForce = false)

        val packageManager = UnionSdkManager.getInstance().appContext.packageManager
        val currentVersionCode = packageManager.getPackageInfo(
            UnionSdkManager.getInstance().appContext.packageName, 0
        ).versionCode

        val appPackageName = UnionSdkManager.getInstance().appContext.packageName

        // Sends the package name and installed versionCode, and the shared UpdateCheckObserver
        // handles the result asynchronously.
        updateApi.checkUpdate(appPackageName, currentVersionCode).observeForever(UpdateCheckObserver)
    }

    /**
     * Holds the last successful check's data, stored even when its URL is blank. Every download
     * method reads its URL from here.
     */
    private var updateInfo: UpdateResponse.UpdateData? = null

    /**
     * The initial idle value is posted rather than set, so value holds it only after the main
     * thread runs the post.
     */
    private val stateLiveData = MutableLiveData<DownloadState>().apply {
        postValue(DownloadState.idle())
    }

    /**
     * A null updateInfo starts a check, so observers of the returned LiveData see checked once a
     * usable update is found.
     */
    fun getState(): LiveData<DownloadState> {
        if (updateInfo == null) {
            checkUpdate()
        }
        return stateLiveData
    }

    @Volatile
    private var downloadStarted = false

    /**
     * Keeps the id returned by the service, while the other download methods address the task by
     * URL instead.
     */
    private var downloadId: Int? = null

    fun startDownload() {
        val downloadUrl = updateInfo?.downloadUrl
        if (downloadUrl.isNullOrBlank()) {
            return
        }

        // Saves the APK into the app's internal files directory, with this object receiving every
        // progress callback.
        val downloadConfig = DownloadConfig.Builder(
            UnionSdkManager.getInstance().appContext,
            downloadUrl
        ).setFilePath(UnionSdkManager.getInstance().appContext.filesDir.toString())
            .setMimeType("application/vnd.android.package-archive")
            .build()

        downloadId = downloadService?.startDownload(downloadConfig, this)

        DownloadStatsReporter.reportGameUpdateStart(isForce = false)
    }

    fun pauseDownload() {
        val downloadUrl = updateInfo?.downloadUrl
        if (downloadUrl.isNullOrBlank()) {
            return
        }
        downloadService?.pauseDownload(downloadUrl)
    }

    fun resumeDownload() {
        val downloadUrl = updateInfo?.downloadUrl
        if (downloadUrl.isNullOrBlank()) {
            return
        }
        downloadService?.resumeDownload(downloadUrl)
    }

    fun restartDownload() {
        val downloadUrl = updateInfo?.downloadUrl
        if (downloadUrl.isNullOrBlank()) {
            return
        }
        downloadService?.restartDownload(downloadUrl)
    }

    fun startInstall() {
        val downloadUrl = updateInfo?.downloadUrl
        if (downloadUrl.isNullOrBlank()) {
            return
        }
        downloadService?.startInstall(downloadUrl)
    }

    override fun onStartDownload(downloadResult: DownloadResult) {
        // Maps the service status to a state. Status 2 with progress 40 posts downloading(40).
        // Status 0 posts completed, reports the download and saves version info. Status 1 posts
        // failed at the given progress and reports the error, sending a null message as an empty
        // string. Any other status posts nothing.
        when (downloadResult.status) {
            0 -> {
                stateLiveData.postValue(DownloadState.completed())
                DownloadStatsReporter.reportGameUpdateDownload(isForce = false)
                DownloadStatsReporter.saveVersionInfo()
            }
            2 -> {
                stateLiveData.postValue(DownloadState.downloading(downloadResult.progress))
            }
            1 -> {
                stateLiveData.postValue(DownloadState.failed(downloadResult.progress))
                val errorCode = downloadResult.errorCode
                val errorMsg = downloadResult.errorMsg ?: ""
                DownloadStatsReporter.reportGameUpdateDownloadFail(errorCode, errorMsg, isForce = false)
            }
        }
    }

    override fun onPauseDownload(downloadResult: DownloadResult) {
        stateLiveData.postValue(DownloadState.paused(downloadResult.progress))
    }

    override fun onResumeDownload(downloadResult: DownloadResult) {

    }

    override fun onDeleteDownload(downloadResult: DownloadResult) {

    }

    private object UpdateCheckObserver : Observer<ApiResponse<UpdateResponse>> {
        override fun onChanged(response: ApiResponse<UpdateResponse>?) {
            handleResponse(response)
        }

        private fun handleResponse(response: ApiResponse<UpdateResponse>?) {
            // Cleared first, so a failed or empty response still lets checkUpdate run again.
            downloadStarted = false
            if (response == null || !response.isSuccessful) {
                return
            }

            val body = response.body
            if (body == null || body.code != 0) {
                return
            }

            val updateData = body.data ?: return
            updateInfo = updateData

            // checked is posted only for a non-blank URL while the state is idle, so a repeat
            // check never pulls a running, paused, failed or completed download back to checked.
            if (updateData.downloadUrl.isNullOrBlank() || stateLiveData.value?.state != DownloadState.STATE_IDLE) {
                return
            }
            stateLiveData.postValue(DownloadState.checked())
        }
    }
}
