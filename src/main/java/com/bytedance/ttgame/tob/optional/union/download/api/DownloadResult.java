/*
 * One progress or outcome event of a download, handed to IDownloadListener.
 */
package com.bytedance.ttgame.tob.optional.union.download.api;

/**
 * Every field is final and set only by the constructor, so a listener cannot change an event it
 * was handed.
 */
public class DownloadResult {
    /**
     * No status constant has the value 3, so compare a status with these constants by equality,
     * never as a range.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_DELETED = 5;

    private final String url;
    private final int status;
    private final int progress;
    private final int errorCode;
    private final String errorMsg;

    public DownloadResult(String url, int status, int progress, int errorCode, String errorMsg) {
        this.url = url;
        this.status = status;
        this.progress = progress;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 0 done, 1 failed, 2 downloading, 4 paused, 5 deleted.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Percent, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        // The URL and error message are quoted, and a null one prints as 'null'.
        return "DownloadResult{url='" + url + "', status=" + status + ", progress=" + progress + ", errorCode="
                + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
