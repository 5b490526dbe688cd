/*
 * Download service for the host: start a download of a URL and control it by URL (pause, resume,
 * delete, restart, query, install), cap the running downloads, and make a per-page controller.
 * It takes part in the host's lifecycle.
 */
package com.bytedance.ttgame.tob.optional.union.download.api;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

public interface IDownloadService extends ILifecycleService {
    /**
     * Returns the download task id.
     */
    int startDownload(DownloadConfig configInfo, IDownloadListener callback);

    void pauseDownload(String url);

    void resumeDownload(String url);

    void deleteDownload(String url);

    void restartDownload(String url);

    DownloadData queryDownloadInfo(String url);

    boolean setDownloadingTaskCountMax(int maxTaskCount);

    int getDownloadingTaskCountMax();

    void startInstall(String url);

    IDownloadController newDownloadPageController(IDownloadControllerListener listener, String pageName);
}
