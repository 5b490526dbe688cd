/*
 * Listener of a page's download controller: every event of the page's downloads, with the page
 * name.
 */
package com.bytedance.ttgame.tob.optional.union.download.api;

public interface IDownloadControllerListener {
    void onDownloadChanged(String pageName, DownloadResult result);
}
