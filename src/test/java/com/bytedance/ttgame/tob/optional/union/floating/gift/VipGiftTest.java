package com.bytedance.ttgame.tob.optional.union.floating.gift;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.VipGiftViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import jaldalix.android.arch.lifecycle.Lifecycle;
import jaldalix.android.arch.lifecycle.LifecycleOwner;
import jaldalix.android.arch.lifecycle.LifecycleRegistry;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.paging.PagedList;
import jaldalix.optional.union.CollectGiftResponse;
import jaldalix.optional.union.LoginFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 22: the VIP gifts (paged list and its end, search with suggestions, collect). */
public class VipGiftTest extends LoginFlow {
    /** A started screen owning the observers. */
    public static LifecycleOwner owner() {
        LifecycleOwner[] self = new LifecycleOwner[1];
        LifecycleRegistry registry = new LifecycleRegistry(() -> self[0].getLifecycle());
        self[0] = () -> registry;
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        return self[0];
    }

    static <T> List<PagedList<T>> observe(LiveData<PagedList<T>> list) {
        List<PagedList<T>> seen = new ArrayList<>();
        list.observeForever(seen::add);
        return seen;
    }

    @Test
    public void vipGiftsPageSearchSuggestAndCollect() {
        if (!ServiceManager.getService(IAccountService.class).isLogin()) {
            assertEquals(1, phoneLogin("13900000122").ok.size());
        }
        VipGiftViewModel model = new VipGiftViewModel();
        model.loadVipGifts(1);
        List<Boolean> hasMore = new ArrayList<>();
        model.getHasMore().observeForever(hasMore::add);
        List<PagedList<GiftItem>> pages = observe(model.getVipGifts());
        await("first page", () -> !pages.isEmpty() && !hasMore.isEmpty());
        PagedList<GiftItem> gifts = pages.get(pages.size() - 1);
        assertEquals(2, gifts.size());
        assertEquals("VIP1 gold", gifts.get(0).getTitle());
        assertEquals(11, gifts.get(0).getId());
        // the only page is the last one: its last row is flagged, and no more pages follow
        assertFalse(gifts.get(0).isLast());
        assertTrue(gifts.get(1).isLast());
        assertTrue(hasMore.get(hasMore.size() - 1));

        // search within the level, and its suggestions tagged with the request id
        List<PagedList<GiftItem>> found = observe(model.loadSearchResults("gems"));
        await("search results", () -> !found.isEmpty());
        assertEquals(1, found.get(found.size() - 1).size());
        assertEquals(12, found.get(found.size() - 1).get(0).getId());
        List<VipGiftViewModel.SearchSuggestionsData> hints = new ArrayList<>();
        model.getSuggestions().observeForever(hints::add);
        model.observeSearchSuggestions(owner(), "VIP1", 7, 1);
        await("suggestions", () -> !hints.isEmpty());
        assertEquals(7, hints.get(0).getReqId());
        assertEquals(2, hints.get(0).getList().size());
        assertEquals("VIP1 gold", hints.get(0).getList().get(0).keyword);

        // collecting gives the key; the list then shows it as collected
        List<ApiResponse<Response<CollectGiftResponse>>> collected = new ArrayList<>();
        model.collectGift(12).observeForever(collected::add);
        await("collect", () -> !collected.isEmpty());
        String key = collected.get(0).body.data.getCdKey();
        assertNotNull(key);
        assertTrue(key, key.startsWith("VIP-"));
        model.loadVipGifts(1);
        List<PagedList<GiftItem>> again = observe(model.getVipGifts());
        await("reloaded list", () -> !again.isEmpty());
        assertTrue(again.get(again.size() - 1).get(1).isCollected());
        assertEquals(key, again.get(again.size() - 1).get(1).getCdKey());
    }
}
