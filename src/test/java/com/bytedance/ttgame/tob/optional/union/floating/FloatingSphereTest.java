/*
 * Drives the floating sphere and the drawer pages on top of LoginFlow's session and helpers
 * (sphere, openDrawer, await, texts, button). drawer() opens a TransparentActivity directly on a
 * page URI, and giftRows waits for the gift list, which loads asynchronously. The gift test relies
 * on server state shared across drawers: a list loaded before a claim still offers the claim,
 * which the server then refuses, while a list loaded afterwards shows the key. login() only logs
 * in when no session exists, because the tests of the class share one account session.
 */
package com.bytedance.ttgame.tob.optional.union.floating;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import jaldalix.optional.union.LoginFlow;
import jaldalix.optional.union.PageConstants;
import jaldalix.optional.union.UnionSdkManager;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20, 21, 24: the floating sphere and its red dot, the drawer's game gifts (and my gifts), contact and settings pages. */
public class FloatingSphereTest extends LoginFlow {
    /**
     * Assumes the sphere is a ViewGroup whose first child is the badge view.
     */
    private static View redDot(Activity activity) {
        return ((ViewGroup) sphere(activity)).getChildAt(0);
    }

    /**
     * Builds and fully sets up the activity with the page extra, then drains the main looper, so
     * work posted during creation has run before the caller inspects views.
     */
    private TransparentActivity drawer(String page) {
        Intent intent = new Intent(app, TransparentActivity.class).putExtra(PageConstants.PAGE_URI, page);
        TransparentActivity drawer = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
        ShadowIdle();
        return drawer;
    }

    /**
     * Runs every task queued on the main looper now; Robolectric otherwise leaves posted tasks
     * pending.
     */
    private static void ShadowIdle() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Tests of one class share the session: a player already in stays in. */
    private void login(String mobile) {
        // Asserts exactly one successful login response, so a failed phone login stops the test
        // here.
        if (!ServiceManager.getService(IAccountService.class).isLogin()) {
            assertEquals(1, phoneLogin(mobile).ok.size());
        }
    }

    @Test
    public void sphereShowsHidesCarriesTheRedDotAndOpensTheDrawer() {
        IFloatingService floating = ServiceManager.getService(IFloatingService.class);
        // Starts from a reset badge state, so a red dot left by an earlier test cannot leak into
        // these checks.
        floating.resetRedDotState();
        Activity registered = UnionSdkManager.getInstance().getGameActivity();
        floating.showFloatingSphere(null);
        assertNotNull(sphere(registered));   // on the game activity the host registered
        assertEquals(View.GONE, redDot(registered).getVisibility());
        floating.refreshRedDot();          // not immediately: the badge waits for the next show
        assertEquals(View.GONE, redDot(registered).getVisibility());
        // Showing the sphere again, now on the test's game activity, is what applies the pending
        // refresh: the dot becomes visible only here.
        floating.showFloatingSphere(game);
        assertEquals(View.VISIBLE, redDot(game).getVisibility());
        floating.resetRedDotState();
        assertEquals(View.GONE, redDot(game).getVisibility());
        // Unlike the call without an argument, refreshRedDot(true) shows the badge at once on the
        // sphere already displayed.
        floating.refreshRedDot(true);
        assertEquals(View.VISIBLE, redDot(game).getVisibility());

        // Clicking the sphere only records a start of the drawer activity. The intent is taken
        // from the shadow, and the activity is built from it by hand.
        sphere(game).performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(TransparentActivity.class, opened).setup();
        assertEquals(View.GONE, redDot(game).getVisibility());   // opening the drawer clears the badge

        // The sphere view is removed synchronously, so sphere() returns null with no await.
        floating.hideFloatingSphereImmediately();
        assertNull(sphere(game));
    }

    /**
     * Waits until the gift list exists and holds the two rows the server data provides, then looks
     * the list up again for the caller.
     */
    private ViewGroup giftRows(TransparentActivity drawer) {
        await("gift rows", () -> {
            ViewGroup list = drawer.findViewById(R.id.rv_gift_list);
            return list != null && list.getChildCount() == 2;
        });
        return drawer.findViewById(R.id.rv_gift_list);
    }

    @Test
    public void gameGiftClaimCopiesTheKeyAndASecondClaimIsRefused() {
        login("13900000021");
        ViewGroup list = giftRows(drawer(TransparentActivity.PAGE_GIFT));
        ViewGroup stale = giftRows(drawer(TransparentActivity.PAGE_GIFT));   // a second drawer, listed before the claim
        assertEquals("Starter pack", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Weekly pack", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // Claiming the first gift copies its key to the clipboard asynchronously, hence the await
        // on the clipboard.
        list.getChildAt(0).findViewById(R.id.tv_status).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        await("cd key copied", () -> clip.hasPrimaryClip());
        String key = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The key is also the assertion message, so a failure shows the actual key.
        assertTrue(key, key.startsWith("START-"));

        // the claim again from the stale list: the server's "collected" notice
        ShadowToast.reset();
        stale.getChildAt(0).findViewById(R.id.tv_status).performClick();
        // The ShadowToast.reset just before the click clears older toasts, so this await only
        // matches a toast raised by the refused claim.
        await("collected notice", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.union_drawer_gift_collect_collected_notice), ShadowToast.getTextOfLatestToast());

        // a new list shows the key and no more claim
        ViewGroup rows = giftRows(drawer(TransparentActivity.PAGE_GIFT));
        // The freshly loaded list shows the key and disables the claim for the gift claimed above.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_cdkey).getVisibility());
        assertFalse(rows.getChildAt(0).findViewById(R.id.tv_status).isEnabled());

        // my gifts, from the sphere's drawer: the claimed gift with its key, unused
        TransparentActivity drawer = openDrawer(TransparentActivity.PAGE_ACCOUNT);
        // The my-gifts entry is found by its localized title text, so the lookup follows the
        // string resource rather than a view id.
        button(drawer.getWindow().getDecorView(), app.getString(R.string.union_drawer_my_gift_title)).performClick();
        // Waits on the whole decor view because the my-gifts list loads after the click; "Unused"
        // is the gift's state text.
        await("my gifts", () -> texts(drawer.getWindow().getDecorView()).contains("Unused"));
        // union_drawer_gift_cdkey is formatted with the copied key, so the row must show the same
        // key the clipboard received.
        assertTrue(texts(drawer.findViewById(R.id.rv_gift_list)).containsAll(
                List.of("Starter pack", app.getString(R.string.union_drawer_gift_cdkey, key), "Unused")));
    }

    @Test
    public void contactDialsAndCopiesTheEmail() {
        TransparentActivity drawer = drawer(TransparentActivity.PAGE_CONTACT);
        // Gives the shadow package manager an activity for the exact dial intent the phone click
        // is expected to send.
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:400-000-0000")), dialer);
        TextView phone = drawer.findViewById(R.id.tv_contact_phone);
        assertEquals("400-000-0000", phone.getText().toString());
        phone.performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        TextView email = drawer.findViewById(R.id.tv_contact_email);
        email.performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The email copy is checked without awaiting, so it must happen synchronously inside the
        // click.
        assertEquals(email.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void settingsStoreAutoLoginShowTheVersionAndLogoutReachesTheHost() {
        login("13900000024");
        // A one-element array lets the lambda set the flag, since captured locals must be
        // effectively final.
        boolean[] loggedOut = {false};
        ServiceManager.getService(IUnionService.class).setLogoutCallback(() -> loggedOut[0] = true);
        TransparentActivity drawer = drawer(TransparentActivity.PAGE_SETTINGS);
        String version = ((TextView) drawer.findViewById(R.id.tv_version_name)).getText().toString();
        assertTrue(version, !version.isEmpty());
        View autoLogin = drawer.findViewById(R.id.sb_auto_login);
        // Each click toggles the stored is_auto_login_enable flag. The getBoolean defaults are the
        // opposite of the asserted values, so a missing entry cannot pass.
        autoLogin.performClick();
        assertFalse(CachedDataUtils.getBoolean("is_auto_login_enable", true));
        autoLogin.performClick();
        assertTrue(CachedDataUtils.getBoolean("is_auto_login_enable", false));
        drawer.findViewById(R.id.fl_logout).performClick();
        // The logout callback arrives asynchronously, so it is awaited before checking the login
        // state and that the drawer is finishing.
        await("logout at the host", () -> loggedOut[0]);
        assertFalse(ServiceManager.getService(IAccountService.class).isLogin());
        assertTrue(drawer.isFinishing());
    }
}
