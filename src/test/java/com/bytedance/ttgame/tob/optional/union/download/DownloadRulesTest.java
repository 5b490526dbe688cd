package com.bytedance.ttgame.tob.optional.union.download;


import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.PluginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The download rules: a failure is reported and may be resumed, a finished download is not resumed, restart starts over. */
public class DownloadRulesTest extends PluginTest {
    /** Every event the listener got, as "callback:status". */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<DownloadResult> results = new CopyOnWriteArrayList<>();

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

        private void record(String callback, DownloadResult r) {
            results.add(r);
            events.add(callback + ":" + r.getStatus());
        }
    };

    private IDownloadService downloads() {
        return ServiceManager.getService(IDownloadService.class);
    }

    private static String serverUrl(String path) {
        return System.getProperty("union.server") + path;
    }

    private int start(String url, File dir) {
        return downloads().startDownload(new DownloadConfig.Builder(app, url).setFilePath(dir.getPath()).build(), listener);
    }

    private long count(String event) {
        return events.stream().filter(event::equals).count();
    }

    @Test
    public void failedAndFinishedDownloadsFollowTheirRules() throws Exception {
        File dir = new File(app.getFilesDir(), "rules");
        String missing = serverUrl("nothing/here.apk");
        start(missing, dir);
        await("failure reported", () -> count("start:1") == 1);
        DownloadResult failure = results.get(results.size() - 1);
        assertEquals(-2, failure.getErrorCode());
        assertEquals(DownloadResult.STATUS_FAILED, downloads().queryDownloadInfo(missing).status);
        downloads().resumeDownload(missing);          // a failed download may be resumed: it runs again
        await("second failure", () -> count("start:1") == 2);

        String url = serverUrl("download/done.zip");
        start(url, dir);
        await("download done", () -> count("start:0") == 1);
        int before = events.size();
        downloads().resumeDownload(url);              // nothing to resume once finished
        assertEquals(before, events.size());
        Files.write(new File(dir, "done.zip").toPath(), "stale".getBytes());
        downloads().restartDownload(url);             // starts over from the first byte
        await("restarted download done", () -> count("start:0") == 2);
        assertEquals("PK stand-in package done.zip\n", new String(Files.readAllBytes(new File(dir, "done.zip").toPath())));
        assertNull(downloads().queryDownloadInfo(serverUrl("download/never-started.zip")));
    }
}
