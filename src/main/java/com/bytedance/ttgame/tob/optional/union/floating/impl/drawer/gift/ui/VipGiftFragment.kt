/*
 * The drawer's VIP gift page: the gifts of one VIP level (GiftListAdapter's rows), loaded page by
 * page as the list is read, a search box with suggestions whose results replace the list, and the
 * collect button of each gift. A collected gift shows its cd-key; a refused collect shows the
 * server's message. All of it goes through VipGiftViewModel.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.ui

import android.os.Bundle
import android.view.View
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.VipGiftViewModel
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search.SearchApi
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search.SearchBar
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.arch.paging.PagedList
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.optional.union.BaseUnionFragment
import jaldalix.optional.union.GiftListAdapter
import jaldalix.optional.union.ResponseUtils
import jaldalix.optional.union.UnionSdkManager
import jaldalix.plugin.union.R

class VipGiftFragment : BaseUnionFragment() {
    private lateinit var viewModel: VipGiftViewModel

    // The adapter holds this list; each page the shown PagedList loads refills it. Reading the
    // PagedList while refilling asks for its next page.
    private val gifts = ArrayList<GiftItem>()
    private val adapter = GiftListAdapter(gifts, this::collect) {}
    private val listObserver = Observer<PagedList<GiftItem>> { list ->
        gifts.clear()
        gifts.addAll(list ?: emptyList())
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_vip_gift

    override fun getTitle(): String =
        UnionSdkManager.getInstance().getAppContext().getString(R.string.union_drawer_vip_gift_title)

    override fun getPageName(): String = "vip_gift"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(VipGiftViewModel::class.java)
        // The answers the code reads carry no VIP level of the player, so the page lists level 1.
        viewModel.loadVipGifts(VIP_LEVEL)
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        val list = view.findViewById<RecyclerView>(R.id.rv_gift_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val searchBar = SearchBar(view, this, listObserver, { keyword, reqId ->
            viewModel.observeSearchSuggestions(this, keyword, reqId, SearchApi.SORT_TYPE_1)
        }) { keyword -> viewModel.loadSearchResults(keyword) }
        searchBar.show(viewModel.getVipGifts())
        viewModel.getSuggestions().observe(this, Observer { searchBar.showSuggestions(it.reqId, it.list) })
    }

    private fun collect(index: Int) {
        val item = gifts[index]
        viewModel.collectGift(item.id).observe(this, Observer { response ->
            item.actionClickable = true
            val result = ResponseUtils.getData(response)
            if (result != null) {
                item.cdKey = result.cdKey
                item.status = GiftItem.STATUS_COLLECTED
            } else {
                CustomToast.showToast(context, response?.body?.msg ?: getString(R.string.union_drawer_error_unknown))
            }
            adapter.notifyDataSetChanged()
        })
    }

    companion object {
        const val VIP_LEVEL = 1
    }
}
