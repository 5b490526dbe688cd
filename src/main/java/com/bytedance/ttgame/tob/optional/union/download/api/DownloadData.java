/*
 * What is known of one download: the engine's task id, its URL and file, its status (see
 * DownloadResult) and progress in percent.
 */
package com.bytedance.ttgame.tob.optional.union.download.api;

public class DownloadData {
    public int id;
    public String url;
    public String filePath;
    public int status;
    public int progress;

    public DownloadData(int id, String url, String filePath, int status, int progress) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.status = status;
        this.progress = progress;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "DownloadData{id=" + id + ", url='" + url + "', filePath='" + filePath + "', status=" + status
                + ", progress=" + progress + "}";
    }
}
