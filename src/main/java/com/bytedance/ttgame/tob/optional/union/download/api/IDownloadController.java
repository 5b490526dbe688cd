/*
 * Download control for one host page: the page's downloads, addressed by URL, report to the
 * page's IDownloadControllerListener until the page releases the controller.
 */
package com.bytedance.ttgame.tob.optional.union.download.api;

public interface IDownloadController {
    int startDownload(DownloadConfig config);

    void pauseDownload(String url);

    void resumeDownload(String url);

    void deleteDownload(String url);

    DownloadData queryDownloadInfo(String url);

    void release();
}
