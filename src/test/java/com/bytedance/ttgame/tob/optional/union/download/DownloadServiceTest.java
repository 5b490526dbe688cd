/*
 * Runs one download through its whole life against the test server. It starts the download, awaits
 * the success callback, then checks the file contents and the queried id and status. It then
 * pauses, resumes until a second success, requests installation and reads the captured view
 * intent, and finally deletes. Order matters here: install needs the file still present, and
 * delete must come last because it removes both the file and the service's record for the URL.
 */
package com.bytedance.ttgame.tob.optional.union.download;

import android.content.Intent;

import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 29: the host's download service: start, query, pause, resume, install and delete a download. */
public class DownloadServiceTest extends DownloadFlow {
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
        // The pause event is checked without awaiting, so the callback must arrive synchronously
        // inside pauseDownload.
        assertTrue(events.contains("pause:4"));
        assertEquals(DownloadResult.STATUS_PAUSED, downloads().queryDownloadInfo(url).status);
        downloads().resumeDownload(url);
        // The count reaches 2 because the resumed run reports start with status 0 again; the first
        // success is still counted.
        await("resumed download done", () -> count("start:0") == 2);
        assertTrue(events.contains("resume:2"));

        downloads().startInstall(url);
        // Robolectric records the install intent in the shadow application's started-activity
        // queue instead of launching it.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file.getAbsolutePath(), install.getData().getPath());

        downloads().deleteDownload(url);
        assertTrue(events.contains("delete:5"));
        assertFalse(file.exists());
        // After delete the service keeps no record for the URL, so the query returns null rather
        // than a result with a deleted status.
        assertNull(downloads().queryDownloadInfo(url));
    }
}
