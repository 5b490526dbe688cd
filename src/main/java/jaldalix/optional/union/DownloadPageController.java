/*
 * Wraps the static DownloadTaskManager for one page. The config given to startDownload is kept by
 * URL, and later pause, resume, delete and query calls look it up so that they pass the same
 * context and directory and so reach the same task key. The controller hands itself to the engine
 * as the listener, and each of its callbacks is forwarded through notifyPage. Calls for a URL
 * never started here, or already deleted, do nothing, and a query for one returns null.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadData;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Download control for one host page: each download it starts is remembered by URL with its
 * directory, and every event goes to the page's listener with the page name until release().
 */
public class DownloadPageController implements IDownloadController, IDownloadListener {
    /**
     * volatile so that a release() on one thread is seen by engine callbacks running on another.
     */
    private volatile IDownloadControllerListener listener;
    private final String pageName;
    private final Map<String, DownloadConfig> configs = new ConcurrentHashMap<>();

    public DownloadPageController(IDownloadControllerListener listener, String pageName) {
        this.listener = listener;
        this.pageName = pageName;
    }

    @Override
    public int startDownload(DownloadConfig config) {
        // A second start for the same URL replaces the stored config, so later calls use the
        // newest directory and context.
        configs.put(config.getUrl(), config);
        // A fresh AtomicInteger holds 0, which turns off the running-task limit in
        // DownloadTaskManager.startDownload for downloads started from a page.
        return DownloadTaskManager.startDownload(context(config), new AtomicInteger(), config, this);
    }

    @Override
    public void pauseDownload(String url) {
        DownloadConfig config = configs.get(url);
        if (config != null) {
            DownloadTaskManager.pauseDownload(context(config), url, config.getFilePath(), this);
        }
    }

    @Override
    public void resumeDownload(String url) {
        DownloadConfig config = configs.get(url);
        if (config != null) {
            DownloadTaskManager.resumeDownload(context(config), url, config.getFilePath(), this);
        }
    }

    @Override
    public void deleteDownload(String url) {
        // remove, not get: after a delete the URL is unknown here until it is started again, so
        // later pause or query calls do nothing.
        DownloadConfig config = configs.remove(url);
        if (config != null) {
            DownloadTaskManager.deleteDownload(context(config), url, config.getFilePath(), this);
        }
    }

    @Override
    public DownloadData queryDownloadInfo(String url) {
        DownloadConfig config = configs.get(url);
        return config == null ? null : DownloadTaskManager.queryDownloadInfo(context(config), url, config.getFilePath());
    }

    /**
     * The page is gone: its downloads go on, but nothing more is reported to it.
     */
    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void onStartDownload(DownloadResult result) {
        notifyPage(result);
    }

    @Override
    public void onPauseDownload(DownloadResult result) {
        notifyPage(result);
    }

    @Override
    public void onResumeDownload(DownloadResult result) {
        notifyPage(result);
    }

    @Override
    public void onDeleteDownload(DownloadResult result) {
        notifyPage(result);
    }

    private void notifyPage(DownloadResult result) {
        // Read once into a local, so a release() between the null check and the call can't make it
        // throw a NullPointerException.
        IDownloadControllerListener current = listener;
        if (current != null) {
            current.onDownloadChanged(pageName, result);
        }
    }

    private static Context context(DownloadConfig config) {
        // Falls back to the app context kept by DownloadInitializer, which stays null until
        // DownloadInitializer.init has run.
        return config.getContext() != null ? config.getContext() : DownloadInitializer.getAppContext();
    }
}
