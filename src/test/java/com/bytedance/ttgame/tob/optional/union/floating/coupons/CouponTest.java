package com.bytedance.ttgame.tob.optional.union.floating.coupons;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.floating.gift.VipGiftTest;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.CouponDetailViewModel;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.CouponsViewModel;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.VipCouponsViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.paging.PagedList;
import jaldalix.optional.union.CouponItem;
import jaldalix.optional.union.DownloadTask;
import jaldalix.optional.union.LoginFlow;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 23: VIP coupons (paged, search, send), my coupons, the coupon detail and its claim. */
public class CouponTest extends LoginFlow {
    static {
        // the game's data plus 23 level-3 coupons, three pages of 10: the package names give their order
        try {
            java.nio.file.Path base = java.nio.file.Paths.get("stubs/server/game-data.json");
            com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(
                    new String(java.nio.file.Files.readAllBytes(base), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            for (int i = 1; i <= 23; i++) {
                data.getAsJsonArray("coupons").add(com.google.gson.JsonParser.parseString("{\"batch_id\": " + (300 + i)
                        + ", \"activity_id\": 3, \"level\": 3, \"type\": 2, \"title\": \"bulk " + i + "\", \"amount\": 1,"
                        + " \"threshold\": 10, \"package_name\": \"pkg." + i + "\", \"download_url\": \"\", \"status\": 0}"));
            }
            java.nio.file.Path file = java.nio.file.Files.createTempFile("coupon-data", ".json");
            java.nio.file.Files.write(file, data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            System.setProperty(server.GameServer.DATA_PROPERTY, file.toString());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<T> values(LiveData<T> data) {
        List<T> seen = new ArrayList<>();
        data.observeForever(seen::add);
        return seen;
    }

    private static <T> T last(List<T> seen) {
        return seen.get(seen.size() - 1);
    }

    @Test
    public void vipCouponsSearchSendMineDetailAndClaim() {
        if (!ServiceManager.getService(IAccountService.class).isLogin()) {
            assertEquals(1, phoneLogin("13900000123").ok.size());
        }
        VipCouponsViewModel vip = new VipCouponsViewModel();
        vip.loadVipCoupons(1, 0);
        List<Boolean> loading = values(vip.getLoadingState());
        List<PagedList<CouponItem>> pages = values(vip.getVipCouponsPagedList());
        await("coupon page", () -> !pages.isEmpty() && !loading.isEmpty());
        assertEquals(2, last(pages).size());
        assertFalse(last(pages).get(0).getLastOnePage());
        assertTrue(last(pages).get(1).getLastOnePage());   // one page only: its last row ends the list
        assertTrue(last(loading));

        List<PagedList<CouponItem>> found = values(vip.searchCoupons("partner"));
        await("search", () -> !found.isEmpty());
        assertEquals(1, last(found).size());
        assertEquals("com.example.partner", last(found).get(0).getPackageName());
        List<VipCouponsViewModel.SearchSuggestionsData> hints = values(vip.getSearchSuggestionData());
        vip.observeSearchSuggestions(VipGiftTest.owner(), "off", 3, 2);
        await("suggestions", () -> !hints.isEmpty());
        assertEquals(3, hints.get(0).getReqId());
        assertEquals("10 off 50", hints.get(0).getList().get(0).keyword);

        // send: the first claim is taken, a second one refused; my coupons then hold it
        List<ApiResponse<BaseResponse>> sent = values(vip.sendCoupon(101));
        await("send", () -> !sent.isEmpty());
        assertEquals(0, sent.get(0).body.code);
        List<ApiResponse<BaseResponse>> again = values(vip.sendCoupon(101));
        await("send again", () -> !again.isEmpty());
        assertEquals(5002, again.get(0).body.code);
        CouponsViewModel mine = new CouponsViewModel(app);
        List<List<CouponItem>> my = values(mine.getCouponsData());
        mine.loadCoupons(0, false);
        await("my coupons", () -> !my.isEmpty());
        assertEquals(1, last(my).size());
        assertEquals(2, last(my).get(0).getType());

        // the detail offers the partner app's download; claiming it adds it to my coupons
        CouponDetailViewModel detail = new CouponDetailViewModel();
        List<DownloadTask> details = values(detail.getDetail());
        detail.loadCouponDetail(102, 1, 1);
        await("detail", () -> !details.isEmpty());
        assertEquals("com.example.partner", last(details).getPackageName());
        assertTrue(last(details).getDownloadUrl(), last(details).getDownloadUrl().endsWith("download/partner.apk"));
        detail.loadCouponDetail(999, 1, 1);
        await("missing detail", () -> details.size() == 2);
        assertNull(last(details));
        List<ApiResponse<BaseResponse>> claimed = values(detail.fetchCoupon(102));
        await("claim", () -> !claimed.isEmpty());
        assertEquals(0, claimed.get(0).body.code);
        mine.loadCoupons(0, false);
        await("my coupons again", () -> my.size() == 2);
        assertEquals(2, last(my).size());
    }

    @Test
    public void pagesLoadInOrderUpToTheLastPage() {
        VipCouponsViewModel vip = new VipCouponsViewModel();
        vip.loadVipCoupons(3, 0);
        List<PagedList<CouponItem>> pages = values(vip.getVipCouponsPagedList());
        await("first page", () -> !pages.isEmpty());
        PagedList<CouponItem> list = last(pages);
        assertEquals(10, list.size());
        assertFalse(list.get(9).getLastOnePage());   // reading near the end asks for the next page
        await("second page", () -> last(pages).size() == 20);
        last(pages).get(19);
        await("third page", () -> last(pages).size() == 23);
        list = last(pages);
        for (int i = 0; i < 23; i++) {
            assertEquals("pkg." + (i + 1), list.get(i).getPackageName());
            assertEquals(i == 22, list.get(i).getLastOnePage());
        }
        assertEquals(23, last(pages).size());
    }
}
