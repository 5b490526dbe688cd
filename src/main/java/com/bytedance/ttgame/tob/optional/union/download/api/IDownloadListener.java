/*
 * Callbacks of a download: progress and outcome of a start or resume come through
 * onStartDownload; pause, resume and delete are confirmed through their own callback.
 */
package com.bytedance.ttgame.tob.optional.union.download.api;

public interface IDownloadListener {
    void onStartDownload(DownloadResult result);

    void onPauseDownload(DownloadResult result);

    void onResumeDownload(DownloadResult result);

    void onDeleteDownload(DownloadResult result);
}
