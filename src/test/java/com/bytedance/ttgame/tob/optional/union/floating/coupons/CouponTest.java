/*
 * Exercises the drawer's coupon page against server data enlarged with 23 generated coupons. The
 * static block sets that data as a system property before the class's tests run. The flow goes
 * from the paged list, to sending a coupon, to a search through its suggestion, to the detail page
 * and its claim, then back to the list and my coupons. Later steps depend on coupons taken
 * earlier, and each check waits on views that load asynchronously.
 */
package com.bytedance.ttgame.tob.optional.union.floating.coupons;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jaldalix.optional.union.LoginFlow;
import jaldalix.plugin.union.R;

import static com.bytedance.ttgame.tob.optional.union.floating.gift.VipGiftTest.bulkData;
import static com.bytedance.ttgame.tob.optional.union.floating.gift.VipGiftTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 23: the drawer's coupon page: VIP coupons (paged, search, send), my coupons, the detail and its claim. */
public class CouponTest extends LoginFlow {
    static {
        // The generated coupons get batch ids 301 to 323 and titles "bulk 1" to "bulk 23";
        // VipGiftTest.bulkData appends them to the data's coupons array.
        System.setProperty("union.server.data", bulkData("coupons", i -> "{\"batch_id\": " + (300 + i) + ", \"activity_id\": 3, \"level\": 1, \"type\": 2, \"title\": \"bulk "
                + i + "\", \"amount\": 100, \"threshold\": 1000, \"package_name\": \"pkg." + i + "\", \"download_url\": \"\", \"status\": 0}"));
    }

    /**
     * Waits for the latest toast to equal the text, then resets the shadow, so a later awaitToast
     * cannot match this same toast.
     */
    private static void awaitToast(String text) {
        await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void drawerCouponsPageSearchSendOpenAndClaim() {
        assertEquals(1, phoneLogin("13900000123").ok.size());
        TransparentActivity drawer = openDrawer(TransparentActivity.PAGE_COUPONS);
        ViewGroup list = drawer.findViewById(R.id.rv_coupon_list);
        ViewGroup mine = drawer.findViewById(R.id.rv_my_coupons);
        // 25 rows are the data file's 2 coupons plus the 23 generated ones, so row 24 is the last
        // generated, "bulk 23".
        await("three pages", () -> list.getChildCount() == 25);
        assertEquals("bulk 23", text(list, 24, R.id.tv_title));
        // Row 0 comes from the data file's own coupons, since bulkData appends the generated ones
        // after them.
        assertEquals("¥10 off", text(list, 0, R.id.tv_discount));
        assertEquals("Orders over ¥50", text(list, 0, R.id.tv_condition));
        assertEquals(0, mine.getChildCount());

        // send: the coupon is the player's, greyed in the list
        list.getChildAt(0).findViewById(R.id.btn_send).performClick();
        // Sending is confirmed by the received toast; the player's list then fills asynchronously.
        awaitToast(app.getString(R.string.union_drawer_vip_coupons_received));
        await("my coupons", () -> mine.getChildCount() == 1);
        assertEquals("10 off 50", text(mine, 0, R.id.tv_title));
        assertFalse(list.getChildAt(0).findViewById(R.id.btn_send).isEnabled());

        ((EditText) drawer.findViewById(R.id.et_search)).setText("partn");
        ViewGroup hints = drawer.findViewById(R.id.ll_suggestions);
        // Typing "partn" yields a single suggestion; clicking it runs the search, which narrows
        // the list to one row.
        await("suggestions", () -> hints.getChildCount() == 1);
        hints.getChildAt(0).performClick();
        await("search results", () -> list.getChildCount() == 1);
        assertEquals("8.5/10 of the price", text(list, 0, R.id.tv_discount));

        // the detail names the partner app; claiming it takes it, and back on the page it is the player's
        list.getChildAt(0).performClick();
        // This local named app hides the test's app field, so the toast text below is resolved
        // through this view's context.
        TextView app = drawer.findViewById(R.id.tv_content);
        await("detail", () -> app.getText().toString().equals("com.example.partner"));
        drawer.findViewById(R.id.btn_send).performClick();
        awaitToast(app.getContext().getString(R.string.union_drawer_vip_coupons_received));
        assertFalse(drawer.findViewById(R.id.btn_send).isEnabled());
        // Going back rebuilds the coupon page, so both lists are looked up again rather than
        // reusing list and mine.
        drawer.onBackPressed();
        ViewGroup mineAgain = drawer.findViewById(R.id.rv_my_coupons);
        // Two coupons: the one sent from the list and the one claimed in the detail.
        await("my coupons again", () -> mineAgain.getChildCount() == 2);
        ViewGroup listAgain = drawer.findViewById(R.id.rv_coupon_list);
        // Rows 0 and 1 must both have their send buttons disabled, since both now belong to the
        // player.
        await("both the player's coupons received in the list", () -> listAgain.getChildCount() > 1
                && !listAgain.getChildAt(0).findViewById(R.id.btn_send).isEnabled()
                && !listAgain.getChildAt(1).findViewById(R.id.btn_send).isEnabled());

        // a coupon opened from my coupons is already the player's: no claim offered
        mineAgain.getChildAt(0).performClick();
        // The my-coupons list disappearing shows that the detail page has replaced the coupon
        // page.
        await("my coupon's detail", () -> drawer.findViewById(R.id.rv_my_coupons) == null);
        assertEquals("10 off 50", ((TextView) drawer.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(drawer.findViewById(R.id.btn_send).isEnabled());
    }
}
