/*
 * Binds coupons to rows of union_drawer_item_coupon: the coupon drawn by MiniCouponView (greyed
 * once received), its title and, when the list offers sending, the send button of a coupon not
 * yet received. A tap on a row goes to onOpen, a tap on send to onSend, each with the coupon.
 * Reading a row of a PagedList asks for the list's next page near its end.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.view.MiniCouponView
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.optional.union.CouponItem
import jaldalix.plugin.union.R

class CouponListAdapter(
    private val onSend: ((CouponItem) -> Unit)?,
    private val onOpen: (CouponItem) -> Unit
) : RecyclerView.Adapter<CouponListAdapter.CouponViewHolder>() {

    var coupons: List<CouponItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = coupons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder =
        CouponViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.union_drawer_item_coupon, parent, false))

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val item = coupons[position]
        holder.bind(item)
        holder.itemView.setOnClickListener { onOpen(item) }
        holder.send.visibility = if (onSend == null) View.GONE else View.VISIBLE
        holder.send.setOnClickListener { onSend?.invoke(item) }
    }

    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coupon: MiniCouponView = view.findViewById(R.id.mcv_coupon)
        val title: TextView = view.findViewById(R.id.tv_title)
        val send: Button = view.findViewById(R.id.btn_send)

        fun bind(item: CouponItem) {
            coupon.bindCoupon(item.type, item.amount, item.threshold, !item.received)
            title.text = item.title
            send.isEnabled = !item.received
        }
    }
}
