/*
 * Base class for the download tests. start() builds a DownloadConfig from the app, the URL and the
 * target directory. It passes that config, with one shared listener, to the download service that
 * ServiceManager returns. Each listener callback appends its DownloadResult to results and a
 * "callback:status" string to events. Subclasses poll events through count() inside await. Both
 * lists are copy-on-write, so the test thread can read them while callbacks append from other
 * threads.
 */
package com.bytedance.ttgame.tob.optional.union.download;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.PluginTest;

/** Starts downloads through the host's download service and records the listener's events. */
public abstract class DownloadFlow extends PluginTest {
    /** Every event the listener got, as "callback:status". */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Results are kept in arrival order, so the last element is the result of the most recent
     * callback.
     */
    protected final List<DownloadResult> results = new CopyOnWriteArrayList<>();

    private final IDownloadListener listener = new IDownloadListener() {
        @Override
        public void onStartDownload(DownloadResult r) {
            record("start", r);
        }

        @Override
        public void onPauseDownload(DownloadResult r) {
            record("pause", r);
        }

        @Override
        public void onResumeDownload(DownloadResult r) {
            record("resume", r);
        }

        @Override
        public void onDeleteDownload(DownloadResult r) {
            record("delete", r);
        }

        // The result is added before the event, so once an await sees an event in events, its
        // result is already in results.
        private void record(String callback, DownloadResult r) {
            results.add(r);
            events.add(callback + ":" + r.getStatus());
        }
    };

    protected IDownloadService downloads() {
        return ServiceManager.getService(IDownloadService.class);
    }

    /**
     * Joins the union.server system property and the path as given, with no separator. An unset
     * property gives the prefix "null".
     */
    protected static String serverUrl(String path) {
        return System.getProperty("union.server") + path;
    }

    /**
     * Returns the id the service assigns. Only the directory is passed; the tests expect the file
     * inside it to be named after the last URL segment.
     */
    protected int start(String url, File dir) {
        return downloads().startDownload(new DownloadConfig.Builder(app, url).setFilePath(dir.getPath()).build(), listener);
    }

    /**
     * Counts exact matches only, so count("start:0") ignores "start:1". For example, events
     * [start:1, start:1] gives count("start:1") == 2.
     */
    protected long count(String event) {
        return events.stream().filter(event::equals).count();
    }
}
