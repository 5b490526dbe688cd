/*
 * The drawer's coupon page: the VIP coupons of one level, loaded page by page as the list is read,
 * a search box with suggestions whose results replace that list, a send button on each coupon not
 * yet received, and below them the player's own coupons (reloaded after each send). A tap on a
 * coupon opens its detail (CouponDetailFragment). Through VipCouponsViewModel and CouponsViewModel.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.ui

import android.os.Bundle
import android.view.View
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.CouponsViewModel
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.VipCouponsViewModel
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search.SearchApi
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search.SearchBar
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.arch.paging.PagedList
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.optional.union.BaseUnionFragment
import jaldalix.optional.union.CouponItem
import jaldalix.optional.union.UnionSdkManager
import jaldalix.plugin.union.R

class VipCouponsFragment : BaseUnionFragment() {
    private lateinit var vipCoupons: VipCouponsViewModel
    private lateinit var myCoupons: CouponsViewModel
    private val vipAdapter = CouponListAdapter(this::send, this::open)
    private val myAdapter = CouponListAdapter(null, this::open)
    private val listObserver = Observer<PagedList<CouponItem>> { vipAdapter.coupons = it ?: emptyList() }

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_vip_coupons

    override fun getTitle(): String =
        UnionSdkManager.getInstance().getAppContext().getString(R.string.union_drawer_vip_coupons_title)

    override fun getPageName(): String = "coupons"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vipCoupons = ViewModelProviders.of(this).get(VipCouponsViewModel::class.java)
        myCoupons = ViewModelProviders.of(this).get(CouponsViewModel::class.java)
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        for ((id, adapter) in listOf(R.id.rv_coupon_list to vipAdapter, R.id.rv_my_coupons to myAdapter)) {
            val list = view.findViewById<RecyclerView>(id)
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
        }
        val searchBar = SearchBar(view, this, listObserver, { keyword, reqId ->
            vipCoupons.observeSearchSuggestions(this, keyword, reqId, SearchApi.SORT_TYPE_2)
        }) { keyword -> vipCoupons.searchCoupons(keyword) }
        // Loaded with each view, so a coupon received on the detail page shows as received on Back.
        // The answers the code reads carry no VIP level of the player, so the page lists level 1
        // (coupon type 0: every type).
        vipCoupons.loadVipCoupons(VIP_LEVEL, 0)
        searchBar.show(vipCoupons.getVipCouponsPagedList())
        vipCoupons.getSearchSuggestionData().observe(this, Observer { searchBar.showSuggestions(it.reqId, it.list) })
        myCoupons.getCouponsData().observe(this, Observer { myAdapter.coupons = it ?: emptyList() })
        myCoupons.loadCoupons(0, false)
    }

    private fun send(item: CouponItem) {
        vipCoupons.sendCoupon(item.batchId).observe(this, Observer { response ->
            if (CouponDetailFragment.onReceived(context, response, item)) {
                vipAdapter.notifyDataSetChanged()
                myCoupons.loadCoupons(0, false)
            }
        })
    }

    private fun open(item: CouponItem) {
        val fragment = CouponDetailFragment()
        fragment.arguments = Bundle().apply { putSerializable(CouponDetailFragment.COUPON_ITEM, item) }
        navigator.navigate(fragment, "CouponDetailPage")
    }

    companion object {
        const val VIP_LEVEL = 1
    }
}
