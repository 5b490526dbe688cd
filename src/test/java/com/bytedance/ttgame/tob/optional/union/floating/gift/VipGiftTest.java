/*
 * Tests the VIP gift page and provides two static helpers used by other drawer tests. bulkData
 * extends the server's data with generated list items, and text reads a TextView in a list row.
 * The static block stores the enlarged data in union.server.data before the tests run. The test
 * then walks the paged list, a search through its suggestion, and the collection of the gift it
 * finds.
 */
package com.bytedance.ttgame.tob.optional.union.floating.gift;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.function.IntFunction;

import jaldalix.optional.union.LoginFlow;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 22: the drawer's VIP gift page (paged list, search with suggestions, collect). */
public class VipGiftTest extends LoginFlow {
    static {
        // The generated gifts get ids 101 to 123 and titles "bulk 1" to "bulk 23".
        System.setProperty("union.server.data", bulkData("vip_gifts", i -> "{\"id\": " + (100 + i) + ", \"level\": 1, \"name\": \"bulk " + i + "\", \"title\": \"bulk "
                + i + "\", \"icon\": \"\", \"count\": \"1\", \"description\": \"\"}"));
    }

    /** The game's data with 23 more items in the list (three pages of 10 with those of the data file). */
    public static String bulkData(String list, IntFunction<String> item) {
        // The lambda receives the data object; each generated item is parsed from its JSON string
        // and appended to the named array. With i running from 1 to 23, the array gains exactly 23
        // items after those already present.
        return serverData(data -> {
            for (int i = 1; i <= 23; i++) {
                data.getAsJsonArray(list).add(JsonParser.parseString(item.apply(i)));
            }
        });
    }

    /**
     * row is a child index of the list view, so only rows currently present as children can be
     * read.
     */
    public static String text(ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void drawerVipGiftsPageSearchSuggestAndCollect() {
        assertEquals(1, phoneLogin("13900000122").ok.size());
        TransparentActivity drawer = openDrawer(TransparentActivity.PAGE_VIP_GIFT);
        ViewGroup list = drawer.findViewById(R.id.rv_gift_list);
        // 25 children are the data file's 2 gifts plus the 23 generated; row 0 comes from the data
        // file and row 24 is the last generated.
        await("three pages", () -> list.getChildCount() == 25);
        assertEquals("VIP1 gold", text(list, 0, R.id.tv_title));
        assertEquals("bulk 23", text(list, 24, R.id.tv_title));

        ((EditText) drawer.findViewById(R.id.et_search)).setText("gem");
        ViewGroup hints = drawer.findViewById(R.id.ll_suggestions);
        await("suggestions", () -> hints.getChildCount() == 1);
        // Typing "gem" leaves one suggestion; clicking it runs the search, after which the
        // suggestion list must be empty.
        assertEquals("VIP1 gems", ((TextView) hints.getChildAt(0)).getText().toString());
        hints.getChildAt(0).performClick();
        await("search results", () -> list.getChildCount() == 1);
        assertEquals(0, hints.getChildCount());

        list.getChildAt(0).findViewById(R.id.tv_status).performClick();
        // Collecting fills the key text asynchronously, so the await waits for the "VIP-" marker
        // before the suffix is checked.
        await("collected", () -> text(list, 0, R.id.tv_cdkey).contains("VIP-"));
        assertTrue(text(list, 0, R.id.tv_cdkey), text(list, 0, R.id.tv_cdkey).endsWith("-12"));
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_status).isEnabled());
    }
}
