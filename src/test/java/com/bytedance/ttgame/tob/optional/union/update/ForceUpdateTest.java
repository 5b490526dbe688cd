/*
 * Follows a forced update from start-up to install. The static block changes the server data
 * before the test setup reads it, so the plug-in counts as below the forced version. The notice
 * screen then shows and logs the server's text, its single button first downloads and then
 * installs, and back does not close it. The log helper reads the host's shared event list.
 */
package com.bytedance.ttgame.tob.optional.union.update;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bytedance.ttgame.tob.common.host.base.impl.CoreDataService;
import com.bytedance.ttgame.tob.optional.union.update.impl.apk_force.ApkUpdateNoticeActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import host.Host;
import host.PluginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: the forced update found at start opens the notice screen, which downloads and installs the package. */
public class ForceUpdateTest extends PluginTest {
    static {
        // the plug-in under Robolectric has no version name, so it is below the forced version
        System.setProperty("union.server.data", serverData(data ->
                data.getAsJsonObject("update").addProperty("force_below", "1.0.0")));
    }

    @Test
    public void forcedUpdateNoticeDownloadsAndInstalls() throws Exception {
        // The notice may be started from either the game activity or the application, so both are
        // only peeked, leaving the intent for launchNext.
        await("forced-update notice", () -> shadowOf(game).peekNextStartedActivity() != null
                || shadowOf(app).peekNextStartedActivity() != null);
        ApkUpdateNoticeActivity notice = launchNext(ApkUpdateNoticeActivity.class);
        View root = notice.findViewById(android.R.id.content);
        // The same notice text must be on screen and in the show event's notice_content parameter.
        assertTrue(texts(root).contains("Bug fixes"));
        CoreDataService.Log shown = log("enforce_update_window_show");
        assertEquals("Bug fixes", shown.params.getString("notice_content"));

        // The first Button in the tree is the only action; its label turns from "Update now" to
        // "Install" when the download ends, which the wait polls.
        Button action = views(root, Button.class).get(0);
        assertEquals("Update now", action.getText().toString());
        action.performClick();
        await("download complete", () -> "Install".contentEquals(action.getText()));
        assertTrue(texts(root).contains("Download complete"));
        // Both the start and download events mark the update as forced with if_force 1.
        assertEquals(1, log("game_update_start").params.getInt("if_force"));
        assertEquals(1, log("game_update_download").params.getInt("if_force"));

        // The second click on the same button installs: the ACTION_VIEW intent's data path names
        // the downloaded file, which is read back to check its start.
        action.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()))
                .startsWith("PK stand-in package game-2.0.0.apk"));

        notice.onBackPressed();
        // Back must leave a forced notice running.
        assertFalse("a forced update cannot be skipped", notice.isFinishing());
    }

    /**
     * Returns the first log entry for the event, or throws an AssertionError listing all logs; the
     * scan holds the lock on Host.core.logs.
     */
    private static CoreDataService.Log log(String event) {
        synchronized (Host.core.logs) {
            return Host.core.logs.stream().filter(l -> event.equals(l.event)).findFirst()
                    .orElseThrow(() -> new AssertionError("no " + event + " in " + Host.core.logs));
        }
    }
}
