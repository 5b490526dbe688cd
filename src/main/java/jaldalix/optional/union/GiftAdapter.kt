/*
 * Binds a list of gifts to RecyclerView rows. Each row shows an icon, a title, the content, the
 * cd-key text and a status label. The label's colour and the copy button's visibility depend on
 * whether the gift is used, expired or collected. Layout, strings, colours and view ids are all
 * resolved through ZeusTransformUtils under the plugin name, and contexts are wrapped the same way
 * before use. A tap on a row goes to the caller's onItemClick with that row's position. The copy
 * button has its own CdKeyCopyListener, which puts the key on the clipboard, shows a toast and
 * reports the copy through StatsReporter.
 */
package jaldalix.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * The list is used as given: the item count and every bound position index straight into it, and
 * onItemClick receives indices into this same list.
 */
class GiftAdapter(
    private val list: List<GiftItem>,
    private val onItemClick: (Int) -> Unit
) :RecyclerView.Adapter<GiftAdapter.GiftViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Inflates one row with attachToRoot false, since the RecyclerView adds the view itself; the
     * view type argument is ignored, so every row uses the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): GiftViewHolder {
        return GiftViewHolder(
            ZeusTransformUtils.inflate(
                LayoutInflater.from(
                    ZeusTransformUtils.wrapperContext(
                        viewGroup.getContext(), "jaldalix.plugin.union") as Context),
                ZeusTransformUtils.mapRes(R.layout.union_drawer_item_my_gift, "layout", "union_drawer_item_my_gift"),
                viewGroup,
                false,
                "jaldalix.plugin.union"))
    }

    override fun onBindViewHolder(viewHolder: GiftViewHolder, i: Int) {
        val giftItem = list.get(i) as GiftItem
        val context = ZeusTransformUtils.wrapperContext(
            viewHolder.itemView.getContext(), "jaldalix.plugin.union") as Context
        // The lambda captures the position at bind time, so onItemClick receives the index this
        // row had when it was last bound.
        viewHolder.itemView.setOnClickListener(View.OnClickListener {
            onItemClick(i)
        } as View.OnClickListener)
        // Rounds the icon's corners by 4dp, converted to pixels for this context's density.
        Glide.with(context)
            .load(giftItem.iconUrl)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(DpUtils.dip2px(context, 4f))))
            .into(viewHolder.icon)
        viewHolder.title.setText(giftItem.title as CharSequence?)
        viewHolder.content.setText(giftItem.content as CharSequence?)
        // The cd-key is passed as the format argument of the cdkey string resource rather than
        // shown bare.
        viewHolder.cdKeyText.setText(
            giftItem.cdKey
                .let {
                    context.getString(
                        ZeusTransformUtils.mapRes(R.string.union_drawer_gift_cdkey, "string", "union_drawer_gift_cdkey"),
                        it)
                } as CharSequence?)
        // A new copy listener is built on every bind, so it always refers to the item now shown in
        // this recycled holder.
        viewHolder.copyButton.setOnClickListener(GiftAdapter.CdKeyCopyListener(
            context,
            this,
            i,
            giftItem) as View.OnClickListener)
        // Status label and copy button follow the gift's state
        if (giftItem.isUsed) {
            // The checks run in order, so a gift flagged both used and expired shows the used
            // label. Used and expired gifts both hide the copy button with GONE and use the grey
            // colour.
            viewHolder.copyButton.setVisibility(View.GONE)
            viewHolder!!.status.setTextColor(
                ZeusTransformUtils.getResources(
                    context,
                    "jaldalix.plugin.union")
                    .getColor(
                        ZeusTransformUtils.mapRes(R.color.union_drawer_color_999, "color", "union_drawer_color_999")))
            viewHolder!!.status.setText(
                context.getString(
                    ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_used, "string", "union_drawer_gift_status_used"))
                    as CharSequence?)
        } else if (giftItem.isExpired) {
            viewHolder.copyButton.setVisibility(View.GONE)
            viewHolder!!.status.setTextColor(
                ZeusTransformUtils.getResources(
                    context,
                    "jaldalix.plugin.union")
                    .getColor(
                        ZeusTransformUtils.mapRes(R.color.union_drawer_color_999, "color", "union_drawer_color_999")))
            viewHolder!!.status.setText(
                context.getString(
                    ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_expired, "string", "union_drawer_gift_status_expired"))
                    as CharSequence?)
        } else if (giftItem.isCollected) {
            // Only a collected gift that is neither used nor expired shows the copy button
            // (VISIBLE) and the red unused label.
            viewHolder.copyButton.setVisibility(View.VISIBLE)
            viewHolder!!.status.setTextColor(
                ZeusTransformUtils.getResources(
                    context,
                    "jaldalix.plugin.union")
                    .getColor(
                        ZeusTransformUtils.mapRes(R.color.union_drawer_color_red, "color", "union_drawer_color_red")))
            viewHolder!!.status.setText(
                context.getString(
                    ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_unused, "string", "union_drawer_gift_status_unused"))
                    as CharSequence?)
        }
        // No divider after the last item
        if (i >= list.size - 1) {
            // Both branches set the visibility because holders are recycled. With three items,
            // positions 0 and 1 keep the divider and position 2 hides it.
            viewHolder.divider.setVisibility(View.GONE)
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Click handler for one row's copy button; it keeps the adapter, position and item it was
     * built with.
     */
    internal class CdKeyCopyListener(
        context: Context,
        private val adapter: GiftAdapter,
        private val position: Int,
        private val item: GiftItem
    ) :View.OnClickListener {
        private val context: Context

        init {
            // The given context is wrapped for the plugin once here, and onClick uses this wrapped
            // context for both the clipboard service and the toast.
            this.context = ZeusTransformUtils.wrapperContextForParams(
                context,
                Context::class.java,
                "jaldalix.plugin.union") as Context
        }

        // Copies the gift's cd-key to the clipboard and reports the copy
        override fun onClick(view: View?) {
            // The safe cast leaves systemService null if the service is not a ClipboardManager. In
            // that case nothing is copied, but the toast and the report still run.
            val systemService = context.getSystemService("clipboard") as? ClipboardManager
            systemService?.setPrimaryClip(
                ClipData.newPlainText(
                    "cdkey" as CharSequence,
                    item.cdKey as CharSequence?))
            CustomToast.showToast(
                context,
                ZeusTransformUtils.mapRes(
                    R.string.union_drawer_gift_cdkey_copy_notice,
                    "string",
                    "union_drawer_gift_cdkey_copy_notice"))
            // Reports with the fixed source "mygift", the gift id as a string and the gift's
            // title.
            StatsReporter.instance.reportCdKeyCopied("mygift", item.id.toString(), item.title)
        }

    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding only has to set
     * their contents.
     */
    class GiftViewHolder(view: View) :RecyclerView.ViewHolder(view) {
        val cdKeyText: TextView
        val content: TextView
        val copyButton: TextView
        val divider: View
        val icon: ImageView
        val status: TextView
        val title: TextView

        init {
            icon = view.findViewById(ZeusTransformUtils.mapRes(R.id.iv_icon, "id", "iv_icon"))
            title = view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title"))
            content = view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_content, "id", "tv_content"))
            status = view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_status, "id", "tv_status"))
            cdKeyText = view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_cdkey, "id", "tv_cdkey"))
            copyButton = view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_cdkey_copy, "id", "tv_cdkey_copy"))
            divider = view.findViewById(ZeusTransformUtils.mapRes(R.id.view_divider, "id", "view_divider"))
        }
    }
}
