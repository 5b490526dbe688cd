package com.bytedance.ttgame.tob.optional.union.download;


import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The download rules: a failure is reported and may be resumed, a finished download is not resumed, restart starts over. */
public class DownloadRulesTest extends DownloadFlow {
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
