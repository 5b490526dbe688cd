/*
 * Checks what the plug-in's start has done by the time the test runs. This covers recorded
 * activity stubs, eleven registered services and lifecycle steps in order. It also covers the
 * prepare_success event and app-log header sent to the host, and the background starts: cloud
 * config, update check, cashier registration and captcha. Synchronous results are asserted
 * directly, and background work is polled with await. The steps list inherited from PluginTest
 * must match the expected lifecycle sequence exactly.
 */
package com.bytedance.ttgame.tob.optional.union.impl;

import android.app.AlertDialog;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.AppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.CoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;
import host.PluginTest;
import jaldalix.optional.union.CashierLauncher;
import jaldalix.optional.union.CloudManager;
import jaldalix.optional.union.DownloadState;
import jaldalix.optional.union.PrivacyActionListener;
import jaldalix.optional.union.UnionSdkManager;
import jaldalix.optional.union.UnionServiceImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the plug-in's start as the host runs it. */
public class UnionStartTest extends PluginTest {
    /**
     * Expected lifecycle order. Since steps must equal exactly the sixteen entries built from
     * these eight names, the other three registered services may record no steps.
     */
    private static final String[] LIFECYCLE = {"IDownloadService", "IAccountService", "IUpdateService",
            "IPrivacyService", "ISecureService", "IUnionService", "IWebViewService", "IPayService"};

    @Test
    public void startRegistersServicesAndRunsLifecycleInOrder() throws Exception {
        // activity stubs recorded: 30 host stubs, LoginActivity among their targets
        assertEquals(30, ZeusTransformUtils.getActivityStubs().size());
        // Each stub maps to an array of target class names; at least one array must include the
        // login activity.
        assertTrue(ZeusTransformUtils.getActivityStubs().values().stream().anyMatch(targets -> Arrays.asList(targets)
                .contains("com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity")));
        // eleven plug-in services registered, each giving one instance
        List<String> plugin = new ArrayList<>();
        // Only classes in the plug-in's package are counted. Each must yield a non-null instance,
        // and a failure is reported by its simple name.
        ServiceManager.getRegisteredServices().forEach(c -> {
            if (c.getName().startsWith("com.bytedance.ttgame.tob.optional.union.")) {
                plugin.add(c.getSimpleName());
                assertNotNull(c.getSimpleName(), ServiceManager.getService(c));
            }
        });
        assertEquals(11, plugin.size());
        assertTrue(ServiceManager.getService(IUnionService.class) instanceof UnionService);
        // lifecycle: every onPrepare in list order, then every onInit
        List<String> expected = new ArrayList<>();
        // Builds eight onPrepare entries and then eight onInit entries, from
        // IDownloadService.onPrepare first to IPayService.onInit last, so every prepare must run
        // before any init.
        for (String s : LIFECYCLE) {
            expected.add(s + ".onPrepare");
        }
        for (String s : LIFECYCLE) {
            expected.add(s + ".onInit");
        }
        assertEquals(expected, steps);

        // UnionService.onPrepare: prepare_success with the header's values
        CoreDataService.Log prepare = null;
        // Iterates a copy of the host's log list, so logs added meanwhile cannot disturb the loop;
        // if several prepare_success logs exist, the last one is kept.
        for (CoreDataService.Log log : new ArrayList<>(Host.core.logs)) {
            if (log.event.equals("prepare_success")) {
                prepare = log;
            }
        }
        assertNotNull("prepare_success sent", prepare);
        JSONObject p = prepare.params;
        assertEquals("1.0.0", p.getString("osdk_version"));
        assertEquals(UnionSdkManager.getInstance().getSdkVersion().first, p.getString("usdk_plugin_version"));
        assertEquals(UnionSdkManager.getInstance().getUniqueId(), p.getString("unique_id"));
        assertEquals(CloudManager.getInstance().getGameType(), p.getInt("game_type"));
        // opt returns the stored object, so app_id is compared with its JSON type as stored rather
        // than converted to a string.
        assertEquals(UnionSdkManager.getInstance().getConfig().appId, p.opt("app_id"));

        // app-log header given to the host's app log
        AppLogService appLog = (AppLogService) ServiceManager.getService(IAppLogService.class);
        // The header's device id must equal the id the app-log service itself reports.
        assertEquals(appLog.getDid(), appLog.headerInfo.get("device_id"));
        assertEquals("bsdk", appLog.headerInfo.get("channel_op"));
        assertEquals(app.getPackageName(), appLog.headerInfo.get("app_package"));

        // cloud config load: the server's business label replaces the default ""
        await("cloud config", () -> "union".equals(CloudManager.getInstance().getBusinessLabel()));

        // update check: the server offers a newer version
        IUpdateService update = ServiceManager.getService(IUpdateService.class);
        // The state value is null until the update service publishes one, hence the null guard.
        await("update checked", () -> {
            DownloadState state = update.getUpdateState(false).getValue();
            return state != null && state.getState() == DownloadState.STATE_CHECKED;
        });

        // pay init: the cashier got the plug-in's host adapter
        Field hostService = CashierLauncher.class.getDeclaredField("hostService");
        hostService.setAccessible(true);
        await("cashier registered", () -> {
            try {
                return hostService.get(null) instanceof UnionServiceImpl;
            } catch (IllegalAccessException e) {
                // The await condition cannot throw checked exceptions, so the reflective exception
                // is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });

        // secure init: the captcha is ready, so popCheckCode shows its dialog
        ServiceManager.getService(ISecureService.class).popCheckCode(game, "cn", "s1", 1, new PrivacyActionListener() {
            // The listener does nothing; only the dialog that popCheckCode shows is checked.
            public void onResult(boolean success, String message) { }
            public void onError(String error) { }
            public void onAgree() { }
            public void onStateChanged(int state) { }
        });
        // The dialog is read without awaiting, so popCheckCode must show it synchronously.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("captcha dialog", dialog);
        assertTrue(dialog.isShowing());
    }
}
