/*
 * Binds the game gifts to rows of union_drawer_item_my_gift: icon, title, content, and a collect
 * button (the status label) that is enabled while the gift is uncollected, in stock and not being
 * collected already. A collected gift shows its cd-key with a copy button. A tap on the collect
 * button goes to onCdKeyClick and a tap on the row to onItemClick, each with the row's position.
 */
package jaldalix.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class GiftListAdapter(
    private val list: ArrayList<GiftItem>,
    private val onCdKeyClick: (Int) -> Unit,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<GiftAdapter.GiftViewHolder>() {

    /**
     * The page the list is shown on, sent with the copy report.
     */
    private var from = ""

    fun setFrom(from: String) {
        this.from = from
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftAdapter.GiftViewHolder {
        return GiftAdapter.GiftViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.union_drawer_item_my_gift, parent, false))
    }

    override fun onBindViewHolder(holder: GiftAdapter.GiftViewHolder, position: Int) {
        val item = list[position]
        val context = holder.itemView.context
        holder.itemView.setOnClickListener { onItemClick(position) }
        Glide.with(context).load(item.iconUrl).into(holder.icon)
        holder.title.text = item.title
        holder.content.text = item.content
        val hasCdKey = item.isCollected && !item.cdKey.isNullOrEmpty()
        holder.cdKeyText.visibility = if (hasCdKey) View.VISIBLE else View.GONE
        holder.copyButton.visibility = if (hasCdKey) View.VISIBLE else View.GONE
        if (hasCdKey) {
            holder.cdKeyText.text = context.getString(R.string.union_drawer_gift_cdkey, item.cdKey)
            holder.copyButton.setOnClickListener { copyCdKey(context, item) }
        }
        val collectable = item.isUnCollected() && item.quantity > 0 && item.actionClickable
        holder.status.setText(R.string.osdk_union_task_game_cp_gift_receive)
        holder.status.setTextColor(context.resources.getColor(
            if (collectable) R.color.union_drawer_color_red else R.color.union_drawer_color_999))
        holder.status.isEnabled = collectable
        holder.status.setOnClickListener {
            // Disabled until the result comes back, so one tap sends one request.
            item.actionClickable = false
            notifyDataSetChanged()
            onCdKeyClick(position)
        }
        holder.divider.visibility = if (position >= list.size - 1) View.GONE else View.VISIBLE
    }

    private fun copyCdKey(context: Context, item: GiftItem) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText("cdkey", item.cdKey))
        CustomToast.showToast(context, R.string.union_drawer_gift_cdkey_copy_notice)
        StatsReporter.instance.reportCdKeyCopied(from, item.id.toString(), item.title)
    }
}
