/*
 * Feeds download results straight into NormalUpdateManager and checks that the LiveData from
 * getUpdateState moves through downloading, paused, failed and completed, each with the progress
 * the result gives. Events start only once the service's own check has reached STATE_CHECKED, so
 * they begin from a known state. Values may be posted later, so every step waits rather than
 * reading at once.
 */
package com.bytedance.ttgame.tob.optional.union.update;

import com.bytedance.ttgame.tob.common.host.base.impl.CoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import host.Host;
import host.PluginTest;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.DownloadState;
import jaldalix.optional.union.NormalUpdateManager;

import static org.junit.Assert.assertEquals;

/** The normal update's state follows the download events: downloading, paused, failed (reported), completed. */
public class UpdateStateTest extends PluginTest {

    @Test
    public void downloadEventsMoveTheUpdateState() {
        LiveData<DownloadState> live = ServiceManager.getService(IUpdateService.class).getUpdateState(false);
        await("update found", () -> live.getValue() != null && live.getValue().getState() == DownloadState.STATE_CHECKED);
        NormalUpdateManager manager = NormalUpdateManager.INSTANCE;
        // All results use the same first argument "u"; progress 40 must show up in the downloading
        // state.
        manager.onStartDownload(new DownloadResult("u", DownloadResult.STATUS_DOWNLOADING, 40, 0, null));
        await("downloading", () -> live.getValue().equals(DownloadState.Companion.downloading(40)));
        manager.onPauseDownload(new DownloadResult("u", DownloadResult.STATUS_PAUSED, 40, 0, null));
        await("paused", () -> live.getValue().equals(DownloadState.Companion.paused(40)));
        // A failure comes through onStartDownload with STATUS_FAILED, so the state follows the
        // result's status, not the method called; progress 55 is carried into failed.
        manager.onStartDownload(new DownloadResult("u", DownloadResult.STATUS_FAILED, 55, -2, null));
        await("failed", () -> live.getValue().equals(DownloadState.Companion.failed(55)));
        // The failure must be the first game_update_download report, with result "fail",
        // fail_status -2 taken from the result, and an empty fail_msg.
        List<CoreDataService.Log> reports = Host.core.logs.stream()
                .filter(l -> "game_update_download".equals(l.event)).collect(Collectors.toList());
        assertEquals("fail", reports.get(0).params.optString("result"));
        assertEquals(-2, reports.get(0).params.optInt("fail_status"));
        assertEquals("", reports.get(0).params.optString("fail_msg"));
        // STATUS_SUCCESS at 100 gives completed(), which takes no progress.
        manager.onStartDownload(new DownloadResult("u", DownloadResult.STATUS_SUCCESS, 100, 0, null));
        await("completed", () -> live.getValue().equals(DownloadState.Companion.completed()));
    }
}
