/*
 * Runs the normal, unforced update through check, download and install, then the install report on
 * the next start, and finally checks DownloadStatsReporter's version compare directly. The
 * installed version is played by writing versionName on the Robolectric package manager before and
 * after the update. Log checks read the host's shared event list, so each count includes every
 * earlier report in the method.
 */
package com.bytedance.ttgame.tob.optional.union.update;

import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.base.impl.CoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import host.Host;
import host.PluginTest;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.DownloadState;
import jaldalix.optional.union.DownloadStatsReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: the normal update: check, download from the server, install, and the install reported on the next start. */
public class UpdateTest extends PluginTest {

    private IUpdateService updates() {
        return ServiceManager.getService(IUpdateService.class);
    }

    /**
     * A null value maps to -1, so the waits can poll before any state is posted.
     */
    private static int state(LiveData<DownloadState> live) {
        return live.getValue() == null ? -1 : live.getValue().getState();
    }

    /**
     * Copies matching events into a new list under the lock on the logs, so later size checks work
     * on a snapshot.
     */
    private static List<CoreDataService.Log> logs(String event) {
        synchronized (Host.core.logs) {
            return Host.core.logs.stream().filter(l -> event.equals(l.event)).collect(Collectors.toList());
        }
    }

    /**
     * Writes the name into the shadow's mutable package info, so later reads of the package info
     * return it.
     */
    private void setVersionName(String name) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    /** One method only: the session keeps the application and core data of the class's first start. */
    @Test
    public void normalUpdateDownloadsInstallsAndIsReportedOnNextStart() throws Exception {
        // Starts at 1.0.0; the package downloaded later is game-2.0.0.apk.
        setVersionName("1.0.0");
        LiveData<DownloadState> live = updates().getUpdateState(false);
        await("update found", () -> state(live) == DownloadState.STATE_CHECKED);

        updates().startDownloadUpdate(false);
        await("package downloaded", () -> state(live) == DownloadState.STATE_COMPLETED);
        // The normal update is reported with if_force 0, and the download with result "success".
        assertEquals(0, logs("game_update_start").get(0).params.getInt("if_force"));
        assertEquals("success", logs("game_update_download").get(0).params.getString("result"));

        // Install starts an ACTION_VIEW intent typed as an Android package archive, whose path is
        // the downloaded file, checked by name and content.
        updates().installUpdate(false);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("game-2.0.0.apk", apk.getName());
        assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("PK stand-in package game-2.0.0.apk"));

        // Next start, with the new package installed.
        setVersionName("2.0.0");
        // Restarting the lifecycle at 2.0.0 must log exactly one game_update_install carrying the
        // new version and if_force 0.
        ServiceManager.startLifecycle(app);
        List<CoreDataService.Log> installs = logs("game_update_install");
        assertEquals(1, installs.size());
        assertEquals("2.0.0", installs.get(0).params.getString("update_app_version"));
        assertEquals(0, installs.get(0).params.getInt("if_force"));

        // The version compare: the same version reports nothing; a report clears the saved version.
        DownloadStatsReporter.INSTANCE.saveVersionInfo();
        DownloadStatsReporter.INSTANCE.reportInstallIfVersionChanged(true);
        assertEquals(1, logs("game_update_install").size());
        // At 2.1.0 there is still no report, because the check just before cleared the saved
        // version.
        setVersionName("2.1.0");
        DownloadStatsReporter.INSTANCE.reportInstallIfVersionChanged(true);
        assertEquals("nothing saved after the check", 1, logs("game_update_install").size());
        // Saving at 2.1.0 and moving to 2.2.0 gives a second report for 2.2.0, with if_force 1
        // when the check is called with true.
        DownloadStatsReporter.INSTANCE.saveVersionInfo();
        setVersionName("2.2.0");
        DownloadStatsReporter.INSTANCE.reportInstallIfVersionChanged(true);
        installs = logs("game_update_install");
        assertEquals(2, installs.size());
        assertEquals("2.2.0", installs.get(1).params.getString("update_app_version"));
        assertEquals(1, installs.get(1).params.getInt("if_force"));
    }
}
