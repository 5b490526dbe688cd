package com.bytedance.ttgame.tob.optional.union.download;

import android.content.Intent;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 29: the host's download service: start, query, pause, resume, install and delete a download. */
public class DownloadServiceTest extends PluginTest {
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
    public void downloadIsWrittenPausedResumedInstalledAndDeleted() throws Exception {
        String url = serverUrl("download/manual.pdf");
        File dir = new File(app.getFilesDir(), "docs");
        int id = start(url, dir);
        await("download done", () -> count("start:0") == 1);
        File file = new File(dir, "manual.pdf");
        assertEquals("PK stand-in package manual.pdf\n", new String(Files.readAllBytes(file.toPath())));
        assertEquals(id, downloads().queryDownloadInfo(url).id);
        assertEquals(DownloadResult.STATUS_SUCCESS, downloads().queryDownloadInfo(url).status);

        downloads().pauseDownload(url);
        assertTrue(events.contains("pause:4"));
        assertEquals(DownloadResult.STATUS_PAUSED, downloads().queryDownloadInfo(url).status);
        downloads().resumeDownload(url);
        await("resumed download done", () -> count("start:0") == 2);
        assertTrue(events.contains("resume:2"));

        downloads().startInstall(url);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file.getAbsolutePath(), install.getData().getPath());

        downloads().deleteDownload(url);
        assertTrue(events.contains("delete:5"));
        assertFalse(file.exists());
        assertNull(downloads().queryDownloadInfo(url));
    }
}
