/*
 * After a real phone login through LoginFlow, the popup list from the server must make the game
 * start WebPopupActivity. That screen should hold a PopupWebView with type 1 and item id 2 whose
 * WebView loads the popup URL. Back then finishes the screen, and after destroy the page has no
 * parent. PopupWebViewManager.acquire(1, 2) returns null both before the login and after the
 * screen is gone.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.popup;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jaldalix.optional.union.LoginFlow;
import jaldalix.optional.union.PopupWebView;
import jaldalix.optional.union.PopupWebViewManager;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 31: after a real login, the popup list from the server opens WebPopupActivity through the host's queue. */
public class WebPopupTest extends LoginFlow {

    @Test
    public void loginShowsTheServersPopupPageAndClosingFreesIt() {
        assertNull(PopupWebViewManager.acquire(1, 2));

        // The login must give exactly one success, and the login screen is torn down before the
        // test waits for the popup.
        assertEquals(1, phoneLogin("13800001111").ok.size());
        controller.pause().stop().destroy();

        // A one-element array lets the lambda keep the intent it polled; each poll consumes one
        // started intent until a WebPopupActivity intent comes.
        Intent[] popup = {null};
        await("web popup", () -> (popup[0] = next()) != null
                && WebPopupActivity.class.getName().equals(popup[0].getComponent().getClassName()));
        // The window id extra must be 1; 0 would mean the extra is missing.
        assertEquals(1, popup[0].getIntExtra(WebPopupActivity.POPUP_WINDOW_ID, 0));
        ActivityController<WebPopupActivity> shown = Robolectric.buildActivity(WebPopupActivity.class, popup[0]).setup();
        ViewGroup container = shown.get().findViewById(R.id.webview_container);
        // The page is the container's first child view.
        PopupWebView page = (PopupWebView) container.getChildAt(0);
        assertEquals(1, page.getType());
        assertEquals(2L, page.getItemId());
        // The WebView is found inside the page, and the host and path of its last loaded URL are
        // checked.
        WebView web = find(page, WebView.class);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("popup.service.example", loaded.getHost());
        assertEquals("/notice", loaded.getPath());

        // Back closes the popup; once destroyed, the page goes back to the manager.
        shown.get().handleBack();
        assertTrue(shown.get().isFinishing());
        shown.pause().stop().destroy();
        assertNull(PopupWebViewManager.acquire(1, 2));
        assertNull(page.getParent());
    }

    /**
     * Takes the next intent started from the game activity, and falls back to the application;
     * each call consumes the intent it returns.
     */
    private Intent next() {
        Intent in = shadowOf(game).getNextStartedActivity();
        return in != null ? in : shadowOf(app).getNextStartedActivity();
    }
}
