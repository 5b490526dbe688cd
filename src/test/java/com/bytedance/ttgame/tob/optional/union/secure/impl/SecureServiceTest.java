/*
 * Checks the secure service after start-up: a risk report appears in the log, the header JSON
 * carries the session ids under mapped names plus a code and digest, uploaded packet bytes come
 * back unchanged, and the SecureCodeChecker dialog answers its callback for each button. Both
 * dialog rounds add to one results list, so each await counts the entries added so far.
 */
package com.bytedance.ttgame.tob.optional.union.secure.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import host.PluginTest;
import jaldalix.optional.union.SecureCodeChecker;
import jaldalix.optional.union.UnionSdkManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 36: the secure service after init: risk reports, secure headers, packets, the captcha dialog. */
public class SecureServiceTest extends PluginTest {
    @Test
    public void reportsHeadersAndCaptcha() throws Exception {
        ISecureService secure = ServiceManager.getService(ISecureService.class);
        secure.setUserInfo(1, "role-7");
        secure.reportNow("login");
        // The report is confirmed only through a "GameProtect" log line ending in ": login".
        assertTrue(ShadowLog.getLogsForTag("GameProtect").stream().anyMatch(l -> l.msg.endsWith(": login")));

        // Headers: the session's ids under their mapped names, the code and the digest.
        JSONObject headers = new JSONObject(secure.getSecureHeaders());
        // The open id must sit under "open_udid" while "openudid" is absent. optString with a null
        // default lets a missing device_id compare equal to a null getDid2.
        assertEquals(UnionSdkManager.getInstance().getOpenId(), headers.getString("open_udid"));
        assertEquals(UnionSdkManager.getInstance().getDid2(), headers.optString("device_id", null));
        assertFalse(headers.has("openudid"));
        // Only the code value and the digest length of 64 characters are checked, not the digest's
        // content.
        assertEquals(601, headers.getInt("secure_code"));
        assertEquals(64, headers.getString("secure_digest").length());

        // The packet channel carries what the game uploads back to it.
        byte[] packet = "role-7 moved".getBytes(StandardCharsets.UTF_8);
        // The return value is the count of bytes taken, here 12 for "role-7 moved" in UTF-8.
        assertEquals(packet.length, secure.uploadPacketData(packet));
        assertArrayEquals(packet, secure.getGPPacketText());

        List<String> results = new ArrayList<>();
        // The callback joins ok and code with a space, so a pass with no code reads "true null".
        SecureCodeChecker.showSecureCheck(game, 1, (ok, code) -> results.add(ok + " " + code));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("captcha passed", () -> results.size() == 1);
        assertEquals("true null", results.get(0));

        // The negative button gives false together with a JSON code string.
        SecureCodeChecker.showSecureCheck(game, 1, (ok, code) -> results.add(ok + " " + code));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("captcha refused", () -> results.size() == 2);
        assertEquals("false {\"result\":2}", results.get(1));
    }
}
