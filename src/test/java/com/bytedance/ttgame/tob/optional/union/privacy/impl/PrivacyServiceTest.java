/*
 * Drives the privacy consent flow through the service and PrivacyActivity: exit finishes the
 * screen without storing consent, a title link opens an agreement inside the screen, and agree
 * reports to the callback and stores a flag in CachedDataUtils. A single callback collects every
 * outcome in results, in order. The index checks rely on the call sequence: exit adds nothing to
 * results, agree adds the first "ok", and a call made after consent adds the second "ok" without
 * starting the screen again.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.impl;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import host.PluginTest;
import jaldalix.optional.union.PrivacyProtocolFragment;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 33: the consent screen at first start, a linked agreement, exit, agree (stored, not shown again). */
public class PrivacyServiceTest extends PluginTest {
    @Test
    public void consentIsAskedOnceThenRemembered() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        IPrivacyService privacy = ServiceManager.getService(IPrivacyService.class);
        // Holds "ok" or "failed <message>" for each callback in arrival order; the later get(0),
        // get(1) and size checks read it.
        List<String> results = new ArrayList<>();
        ICallback<String> callback = new ICallback<String>() {
            @Override
            public void onSuccess(String s) {
                results.add("ok");
            }

            @Override
            public void onFailed(String s) {
                results.add("failed " + s);
            }
        };

        // Exit leaves without consent.
        privacy.showPrivacyDialog(game, callback);
        PrivacyActivity first = launchNext(PrivacyActivity.class);
        first.findViewById(R.id.tv_exit).performClick();
        assertTrue(first.isFinishing());
        // The flag is read with a default of false, so the check passes whether exit wrote false
        // or wrote nothing.
        assertFalse(CachedDataUtils.getBoolean("is_agree_privacy_protection", false));

        // No consent was stored, so this second call must start the screen again.
        privacy.showPrivacyDialog(game, callback);
        PrivacyActivity screen = launchNext(PrivacyActivity.class);
        // The title links the agreements; a link opens the agreement inside the screen, back returns.
        TextView title = screen.findViewById(R.id.tv_content_title);
        Spanned text = (Spanned) title.getText();
        // The title must carry exactly two clickable spans, and the text under the first span, cut
        // from its start to its end, must equal the user-agreement string.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals(app.getString(R.string.gsdk_privacy_user_agree_text),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span is clicked directly, and the main looper is idled so the fragment change runs
        // before nav_host_fragment is inspected.
        links[0].onClick(title);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof PrivacyProtocolFragment);
        assertEquals(app.getString(R.string.gsdk_privacy_user_agree_title),
                ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // Back must pop the agreement fragment instead of closing the screen; the looper is idled
        // again so the pop applies.
        screen.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof PrivacyProtocolFragment);

        // Agree may answer the callback later, so the test waits for the first result before
        // reading it.
        screen.findViewById(R.id.btn_agree).performClick();
        await("consent at the host", () -> !results.isEmpty());
        assertEquals("ok", results.get(0));
        assertTrue(screen.isFinishing());
        assertTrue(CachedDataUtils.getBoolean("is_agree_privacy_protection", false));

        // After consent the callback answers at once, since size is checked without a wait, and
        // the loop drains every activity the game started to show that none is PrivacyActivity.
        privacy.showPrivacyDialog(game, callback);
        assertEquals(2, results.size());
        assertEquals("ok", results.get(1));
        for (android.content.Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent().getClassName().equals(PrivacyActivity.class.getName()));
        }
    }
}
