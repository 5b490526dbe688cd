/*
 * One coupon's detail page (argument "coupon_item"): the coupon drawn by MiniCouponView, its
 * title, the partner app that CouponDetailViewModel's detail names, and the claim button. A
 * missing detail shows the unknown-error notice; a claim shows the server's answer.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.CouponsApi
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.CouponDetailViewModel
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.optional.union.BaseUnionFragment
import jaldalix.optional.union.CouponItem
import jaldalix.optional.union.ResponseUtils
import jaldalix.plugin.union.R

class CouponDetailFragment : BaseUnionFragment() {
    /**
     * This is set in readArguments. It stays null when the bundle lacks the key or holds something
     * other than a CouponItem.
     */
    private var item: CouponItem? = null

    override fun getLayoutId(): Int = R.layout.union_drawer_item_coupon

    /**
     * The title is empty until an item has been read.
     */
    override fun getTitle(): String = item?.title ?: ""

    override fun getPageName(): String = "coupon_detail"

    override fun readArguments(bundle: Bundle?) {
        super.readArguments(bundle)
        // The safe cast gives null for a value of the wrong type instead of throwing.
        item = bundle?.getSerializable(COUPON_ITEM) as? CouponItem
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        // Without an item the page binds nothing and loads nothing.
        val item = item ?: return
        // The page uses the list row layout, so the list's holder fills the coupon view, title and
        // send button here too.
        val holder = CouponListAdapter.CouponViewHolder(view)
        holder.bind(item)
        val viewModel = ViewModelProviders.of(this).get(CouponDetailViewModel::class.java)
        val app = view.findViewById<TextView>(R.id.tv_content)
        // A null detail shows the unknown-error toast. Otherwise tv_content shows the detail's
        // package name.
        viewModel.detail.observe(this, Observer { detail ->
            if (detail == null) {
                CustomToast.showToast(context, R.string.union_drawer_error_unknown)
            } else {
                app.text = detail.packageName
            }
        })
        viewModel.loadCouponDetail(item.batchId, item.activityId, CouponsApi.SEND_TYPE_ONE)
        holder.send.setOnClickListener {
            // Each tap adds an observer to what fetchCoupon returns for this batch id.
            viewModel.fetchCoupon(item.batchId).observe(this, Observer { response ->
                if (onReceived(context, response, item)) {
                    // onReceived has just set item.received. Binding again greys the coupon and
                    // disables the send button.
                    holder.bind(item)
                }
            })
        }
    }

    companion object {
        /**
         * VipCouponsFragment puts the tapped coupon in the arguments under this key.
         */
        const val COUPON_ITEM = "coupon_item"

        /**
         * Shows the answer to a send or claim; a taken coupon is marked received.
         */
        fun onReceived(context: Context?, response: ApiResponse<BaseResponse>?, item: CouponItem): Boolean {
            val received = ResponseUtils.isSuccess(response)
            if (received) {
                // The passed item itself is marked received, so the caller only needs to rebind or
                // notify its adapter. VipCouponsFragment also reloads the player's coupons when
                // this returns true.
                item.received = true
                CustomToast.showToast(context, R.string.union_drawer_vip_coupons_received)
            } else {
                // The server's message is used when the body has one. If not, the unknown-error
                // text is used.
                CustomToast.showToast(context, response?.body?.message
                    ?: context?.getString(R.string.union_drawer_error_unknown))
            }
            return received
        }
    }
}
