// Stand-in for the image-upload SDK's uploader (com.ss.ttuploader): posts each file on a background
// thread to /imagex/upload of the server stand-in (the network client's "union.server" setting; the
// image domain given is only logged), with the upload token in the Authorization header, and reads
// "data.store_uri" from the JSON answer.
package com.ss.ttuploader;

import android.util.Log;

import com.bytedance.retrofit2.Retrofit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public class TTImageXUploader {
    public static final int NOTIFY_FAIL = 2;
    public static final int NOTIFY_DONE = 3;
    private static final String TAG = "TTImageXUploader";

    private String token;
    private String[] paths = new String[0];
    private String domain;
    private int retries;
    private int timeoutSeconds = 40;
    private TTImageXUploaderListener listener;
    private volatile boolean closed;

    public void setUploadToken(String token) {
        this.token = token;
    }

    public void setFilePath(int count, String[] paths) {
        this.paths = paths == null ? new String[0] : paths;
    }

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setSliceReTryCount(int count) {
    }

    public void setFileRetryCount(int count) {
        this.retries = Math.max(0, count);
    }

    public void setSocketNum(int num) {
    }

    public void setSliceTimeout(int seconds) {
        this.timeoutSeconds = seconds;
    }

    public void setListener(TTImageXUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    TTImageXInfo info = new TTImageXInfo();
                    boolean done = false;
                    for (int attempt = 0; attempt <= retries && !done && !closed; attempt++) {
                        done = upload(path, info);
                    }
                    if (!closed && listener != null) {
                        listener.onNotify(done ? NOTIFY_DONE : NOTIFY_FAIL, 0, info);
                    }
                }
            }
        }, TAG).start();
    }

    public void close() {
        closed = true;
    }

    private boolean upload(String path, TTImageXInfo info) {
        info.mErrcode = -1;
        try {
            byte[] body = Files.readAllBytes(Paths.get(path));
            HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl()).openConnection();
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Authorization", token == null ? "" : token);
            connection.setRequestProperty("X-File-Name", Paths.get(path).getFileName().toString());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            info.mErrcode = connection.getResponseCode();
            if (info.mErrcode != HttpURLConnection.HTTP_OK) {
                return false;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            info.mStoreUri = new JSONObject(new String(answer.toByteArray(), StandardCharsets.UTF_8)).getJSONObject("data").optString("store_uri", null);
            return info.mStoreUri != null;
        } catch (Exception e) {
            Log.w(TAG, "upload to " + domain + " failed: " + path, e);
            return false;
        }
    }

    // The image domain the code names is replaced by the server stand-in of the network setting.
    private String uploadUrl() {
        String server = System.getProperty(Retrofit.SERVER_PROPERTY, Retrofit.DEFAULT_SERVER);
        return server.replaceAll("/+$", "") + "/imagex/upload";
    }
}
