// Stand-in for the app-download engine (com.ss.android.socialbase.appdownloader): downloads a URL
// to a file on a background thread (resuming a partial file with a Range request), reports
// through a listener, and starts the system installer for a finished APK.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppDownloader {
    private static final String TAG = "AppDownloader";
    private static final AppDownloader INSTANCE = new AppDownloader();

    /**
     * Progress and outcome of one download, by id.
     */
    public interface Listener {
        void onProgress(int id, long soFar, long total);

        void onSuccess(int id, File file);

        void onFailed(int id, String message);
    }

    private final Map<Integer, File> files = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> running = new ConcurrentHashMap<>();
    private String fileProviderAuthority;

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public AppDownloader setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    /**
     * Starts (or resumes) the download of url into file; answers its id, the same for the same
     * url and file.
     */
    public int download(final String url, final File file, final Listener listener) {
        final int id = (url + "|" + file.getAbsolutePath()).hashCode();
        files.put(id, file);
        if (Boolean.TRUE.equals(running.put(id, true))) {
            return id;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(id, url, file, listener);
                } catch (Exception e) {
                    Log.w(TAG, "download failed: " + url, e);
                    if (listener != null) {
                        listener.onFailed(id, String.valueOf(e.getMessage()));
                    }
                } finally {
                    running.remove(id);
                }
            }
        }, TAG).start();
        return id;
    }

    /**
     * Stops the download; the part already written stays for a later resume.
     */
    public void cancel(int id) {
        running.put(id, false);
    }

    public File getFile(int id) {
        return files.get(id);
    }

    private void fetch(int id, String url, File file, Listener listener) throws Exception {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IllegalStateException("cannot create " + parent);
        }
        long start = file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (start > 0) {
            connection.setRequestProperty("Range", "bytes=" + start + "-");
        }
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
            throw new IllegalStateException("HTTP " + status);
        }
        boolean append = status == HttpURLConnection.HTTP_PARTIAL;
        long soFar = append ? start : 0;
        long total = connection.getContentLengthLong() < 0 ? -1 : soFar + connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (!Boolean.TRUE.equals(running.get(id))) {
                    return;
                }
                out.write(buffer, 0, n);
                soFar += n;
                if (listener != null) {
                    listener.onProgress(id, soFar, total);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (listener != null) {
            listener.onSuccess(id, file);
        }
    }

    /**
     * Opens the system installer for the finished download of that id; false when there is none.
     */
    public static boolean startInstall(Context context, int id) {
        File file = INSTANCE.files.get(id);
        if (context == null || file == null || !file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return true;
    }
}
