/*
 * Keeps one DownloadData per task in a static map keyed by "url|absolute file path", so the same
 * URL saved to two directories is two separate tasks. run() creates the entry and starts
 * AppDownloader, and its engine listener updates that entry and reports progress, success and
 * failure all through onStartDownload; pause, resume and delete report through their own
 * callbacks. The entry's status gates later calls: pause marks it paused so that late progress and
 * success callbacks are dropped, resume ignores finished or running tasks, and the start limit
 * counts entries still downloading.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadData;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener;
import com.ss.android.socialbase.appdownloader.AppDownloader;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Maps the download API onto the AppDownloader engine. A task is known by its URL and directory;
 * its file is the last path segment of the URL in that directory. Progress and outcome reach the
 * listener as DownloadResult (0 done, 1 failed, 2 downloading, 4 paused, 5 deleted).
 */
public class DownloadTaskManager {
    /**
     * Error codes carried in a failed DownloadResult: -1 for the start limit, -2 for a failure
     * reported by the engine.
     */
    public static final int ERROR_TOO_MANY_TASKS = -1;
    public static final int ERROR_ENGINE = -2;

    /**
     * Static and shared by every caller and page; entries stay after success or failure, and only
     * deleteDownload removes one.
     */
    private static final Map<String, DownloadData> tasks = new ConcurrentHashMap<>();

    /**
     * Starts the download; answers the task id, or -1 when maxTasks (if above 0) downloads are
     * already running, which is also reported to the listener as a failure.
     */
    public static int startDownload(Context context, AtomicInteger maxTasks, DownloadConfig config, IDownloadListener listener) {
        String url = config.getUrl();
        // Example: with maxTasks 2 and two entries downloading, a third URL is refused, but a
        // start for a task that is already running is let through. A null maxTasks or a value of 0
        // skips the check.
        if (maxTasks != null && maxTasks.get() > 0 && runningCount() >= maxTasks.get()
                && !isRunning(url, config.getFilePath(), context)) {
            if (listener != null) {
                listener.onStartDownload(new DownloadResult(url, DownloadResult.STATUS_FAILED, 0, ERROR_TOO_MANY_TASKS,
                        "too many downloading tasks"));
            }
            return -1;
        }
        return run(context, url, config.getFilePath(), listener);
    }

    public static void pauseDownload(Context context, String url, String filePath, IDownloadListener listener) {
        // The file is resolved the same way as in run(), so the same url and filePath find the
        // same entry; a different filePath misses, and nothing happens.
        DownloadData data = tasks.get(key(url, file(context, url, filePath)));
        if (data == null) {
            return;
        }
        // The entry and its progress are kept, and the file isn't deleted here, so resumeDownload
        // can pick the task up again.
        AppDownloader.getInstance().cancel(data.id);
        // Once the status is paused, later onProgress and onSuccess calls from the cancelled
        // engine task return early.
        data.status = DownloadResult.STATUS_PAUSED;
        if (listener != null) {
            listener.onPauseDownload(new DownloadResult(url, DownloadResult.STATUS_PAUSED, data.progress, 0, null));
        }
    }

    /**
     * Continues a paused or failed download from the part already written.
     */
    public static void resumeDownload(Context context, String url, String filePath, IDownloadListener listener) {
        DownloadData data = tasks.get(key(url, file(context, url, filePath)));
        // A paused or failed entry passes; a finished or running one is left alone, so resume
        // can't start a second engine task for the same file.
        if (data == null || data.status == DownloadResult.STATUS_SUCCESS || data.status == DownloadResult.STATUS_DOWNLOADING) {
            return;
        }
        if (listener != null) {
            listener.onResumeDownload(new DownloadResult(url, DownloadResult.STATUS_DOWNLOADING, data.progress, 0, null));
        }
        // run() puts in a fresh entry, and since the file exists it takes the old entry's
        // progress: a task paused at 40 stays at 40 until the engine reports another percent.
        run(context, url, filePath, listener);
    }

    public static void deleteDownload(Context context, String url, String filePath, IDownloadListener listener) {
        File file = file(context, url, filePath);
        // The entry is removed first; for a task with no entry the engine isn't cancelled and the
        // file is left on disk.
        DownloadData data = tasks.remove(key(url, file));
        if (data == null) {
            return;
        }
        AppDownloader.getInstance().cancel(data.id);
        file.delete();
        if (listener != null) {
            listener.onDeleteDownload(new DownloadResult(url, DownloadResult.STATUS_DELETED, 0, 0, null));
        }
    }

    /**
     * Drops what was written and downloads the file again from the start.
     */
    public static void restartDownload(Context context, String url, String filePath, IDownloadListener listener) {
        File file = file(context, url, filePath);
        // Unlike delete, restart works without an entry: the file is deleted anyway and run()
        // starts a new task.
        DownloadData data = tasks.get(key(url, file));
        if (data != null) {
            AppDownloader.getInstance().cancel(data.id);
        }
        // With the file gone, run() finds no file and starts the new entry's progress at 0.
        file.delete();
        run(context, url, filePath, listener);
    }

    public static DownloadData queryDownloadInfo(Context context, String url, String filePath) {
        return tasks.get(key(url, file(context, url, filePath)));
    }

    private static int run(Context context, final String url, String filePath, final IDownloadListener listener) {
        final File file = file(context, url, filePath);
        // The id is 0 until download() returns and is then stored on the entry; progress carries
        // over from an earlier entry only when the file is already on disk.
        final DownloadData data = new DownloadData(0, url, file.getAbsolutePath(), DownloadResult.STATUS_DOWNLOADING,
                file.exists() ? progressOf(tasks.get(key(url, file))) : 0);
        // Stored before the engine starts, so callbacks, pause and queries find this entry; it
        // replaces any earlier entry with the same key.
        tasks.put(key(url, file), data);
        data.id = AppDownloader.getInstance().download(url, file, new AppDownloader.Listener() {
            @Override
            public void onProgress(int id, long soFar, long total) {
                // Whole percent computed in long arithmetic: 3 of 8 bytes gives 300 / 8 = 37; an
                // unknown total of 0 or less gives 0.
                int progress = total > 0 ? (int) (soFar * 100 / total) : 0;
                // The listener hears only when the whole percent changes, and nothing once the
                // entry is paused.
                if (data.status != DownloadResult.STATUS_DOWNLOADING || progress == data.progress) {
                    return;
                }
                data.progress = progress;
                if (listener != null) {
                    listener.onStartDownload(new DownloadResult(url, DownloadResult.STATUS_DOWNLOADING, progress, 0, null));
                }
            }

            @Override
            public void onSuccess(int id, File written) {
                if (data.status != DownloadResult.STATUS_DOWNLOADING) {
                    return;
                }
                data.status = DownloadResult.STATUS_SUCCESS;
                data.progress = 100;
                if (listener != null) {
                    listener.onStartDownload(new DownloadResult(url, DownloadResult.STATUS_SUCCESS, 100, 0, null));
                }
            }

            @Override
            public void onFailed(int id, String message) {
                // No status check here, so a failure that arrives after a pause turns the entry
                // failed, which resumeDownload still accepts.
                data.status = DownloadResult.STATUS_FAILED;
                if (listener != null) {
                    listener.onStartDownload(new DownloadResult(url, DownloadResult.STATUS_FAILED, data.progress, ERROR_ENGINE, message));
                }
            }
        });
        return data.id;
    }

    private static int progressOf(DownloadData data) {
        return data == null ? 0 : data.progress;
    }

    /**
     * Linear scan over all entries, done on every start that has a limit set.
     */
    private static int runningCount() {
        int count = 0;
        for (DownloadData data : tasks.values()) {
            if (data.status == DownloadResult.STATUS_DOWNLOADING) {
                count++;
            }
        }
        return count;
    }

    private static boolean isRunning(String url, String filePath, Context context) {
        DownloadData data = tasks.get(key(url, file(context, url, filePath)));
        return data != null && data.status == DownloadResult.STATUS_DOWNLOADING;
    }

    private static File file(Context context, String url, String filePath) {
        // An empty filePath means the default directory, taken from the given context or else the
        // stored app context; with neither, the parent is null and the file name is a relative
        // path.
        File dir = TextUtils.isEmpty(filePath) ? DownloadInitializer.getDefaultDir(context) : new File(filePath);
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // A URL with no path segment gets a name made from its hash in hex: a hash of 255
            // gives "download-ff".
            name = "download-" + Integer.toHexString(url.hashCode());
        }
        return new File(dir, name);
    }

    private static String key(String url, File file) {
        // Two URLs with the same last segment in one directory resolve to the same file but get
        // different keys.
        return url + "|" + file.getAbsolutePath();
    }
}
