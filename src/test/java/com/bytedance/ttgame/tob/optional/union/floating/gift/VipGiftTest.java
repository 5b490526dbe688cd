package com.bytedance.ttgame.tob.optional.union.floating.gift;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import jaldalix.optional.union.FloatingSphereManager;
import jaldalix.optional.union.LoginFlow;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the drawer's VIP gift page (paged list, search with suggestions, collect). */
public class VipGiftTest extends LoginFlow {
    static {
        serverData("vip_gifts", i -> "{\"id\": " + (100 + i) + ", \"level\": 1, \"name\": \"bulk " + i + "\", \"title\": \"bulk "
                + i + "\", \"icon\": \"\", \"count\": \"1\", \"description\": \"\"}");
    }

    /** The game's data with 23 more items in the list (three pages of 10 with those of the data file). */
    public static void serverData(String list, java.util.function.IntFunction<String> item) {
        try {
            Path base = Paths.get("stubs/server/game-data.json");
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(base), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray items = data.getAsJsonArray(list);
            for (int i = 1; i <= 23; i++) {
                items.add(JsonParser.parseString(item.apply(i)));
            }
            Path file = Files.createTempFile("game-data", ".json");
            Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty(server.GameServer.DATA_PROPERTY, file.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The player taps the floating sphere, then the drawer's tab of the page. */
    public static TransparentActivity drawerTab(Activity game, String tab) {
        ServiceManager.getService(IFloatingService.class).showFloatingSphere(game);
        FloatingSphereManager.getFloatingSphere().performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        TransparentActivity drawer = Robolectric.buildActivity(TransparentActivity.class, opened).setup().get();
        drawer.getWindow().getDecorView().findViewWithTag(tab).performClick();
        return drawer;
    }

    public static String text(ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void drawerVipGiftsPageSearchSuggestAndCollect() {
        assertEquals(1, phoneLogin("13900000122").ok.size());
        TransparentActivity drawer = drawerTab(game, TransparentActivity.PAGE_VIP_GIFT);
        ViewGroup list = drawer.findViewById(R.id.rv_gift_list);
        await("three pages", () -> list.getChildCount() == 25);
        assertEquals("VIP1 gold", text(list, 0, R.id.tv_title));
        assertEquals("bulk 23", text(list, 24, R.id.tv_title));

        ((EditText) drawer.findViewById(R.id.et_search)).setText("gem");
        ViewGroup hints = drawer.findViewById(R.id.ll_suggestions);
        await("suggestions", () -> hints.getChildCount() == 1);
        assertEquals("VIP1 gems", ((TextView) hints.getChildAt(0)).getText().toString());
        hints.getChildAt(0).performClick();
        await("search results", () -> list.getChildCount() == 1);
        assertEquals(0, hints.getChildCount());

        list.getChildAt(0).findViewById(R.id.tv_status).performClick();
        await("collected", () -> text(list, 0, R.id.tv_cdkey).contains("VIP-"));
        assertTrue(text(list, 0, R.id.tv_cdkey), text(list, 0, R.id.tv_cdkey).endsWith("-12"));
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_status).isEnabled());
    }
}
