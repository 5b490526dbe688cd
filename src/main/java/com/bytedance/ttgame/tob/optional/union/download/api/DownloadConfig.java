/*
 * One download request: the URL, the directory the file goes to, its MIME type and the context
 * that asks for it. Built with DownloadConfig.Builder.
 */
package com.bytedance.ttgame.tob.optional.union.download.api;

import android.content.Context;

public class DownloadConfig {
    private final Context context;
    private final String url;
    private final String filePath;
    private final String mimeType;

    private DownloadConfig(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.filePath = builder.filePath;
        this.mimeType = builder.mimeType;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The directory the downloaded file is written to; null means the default download directory.
     */
    public String getFilePath() {
        return filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public static class Builder {
        private final Context context;
        private final String url;
        private String filePath;
        private String mimeType;

        public Builder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
