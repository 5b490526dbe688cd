/*
 * Shows one gift (argument "gift_item") with its icon, title, content and, once collected, its
 * cd-key. The collect button asks GiftDetailViewModel for the gift; a collected cd-key is copied to
 * the clipboard with a toast, a failure shows the matching notice.
 */
package jaldalix.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.GiftApi
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.GiftDetailViewModel
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.plugin.union.R

/**
 * Reuses the list row layout and GiftAdapter.GiftViewHolder for a single gift, so this page binds
 * the same views that the list binds.
 */
class GiftDetailFragment : BaseUnionFragment() {

    private var giftItem: GiftItem? = null
    /**
     * Holds the page that opened this one. It is passed to StatsReporter with the collect outcome
     * and stays empty when the argument is absent.
     */
    private var from = ""

    override fun getLayoutId(): Int = R.layout.union_drawer_item_my_gift

    /**
     * Gives an empty title until a gift has been read from the arguments.
     */
    override fun getTitle(): String = giftItem?.title ?: ""

    override fun getPageName(): String = "gift_detail"

    override fun readArguments(bundle: Bundle?) {
        super.readArguments(bundle)
        // The as? cast leaves giftItem null when the argument is absent or of another type.
        // setupViews then returns before binding anything.
        giftItem = bundle?.getSerializable("gift_item") as? GiftItem
        from = bundle?.getString("from") ?: ""
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        val item = giftItem ?: return
        val holder = GiftAdapter.GiftViewHolder(view)
        Glide.with(view.context).load(item.iconUrl).into(holder.icon)
        holder.title.text = item.title
        holder.content.text = item.content
        // A single gift has no row below it, so the list row's divider is hidden.
        holder.divider.visibility = View.GONE
        holder.status.setText(R.string.osdk_union_task_game_cp_gift_receive)
        holder.status.setOnClickListener {
            // The button is disabled before the request so that further taps send no more collect
            // requests. showCdKey enables it again only while the gift is still uncollected.
            holder.status.isEnabled = false
            // Each tap observes a new LiveData from collectGift. The observer is tied to the
            // fragment's lifecycle, so onCollected stops being called once the fragment is
            // destroyed.
            ViewModelProviders.of(this).get(GiftDetailViewModel::class.java).collectGift(item.id)
                .observe(this, Observer { onCollected(it, item, holder) })
        }
        holder.copyButton.setOnClickListener { copyCdKey(item) }
        // Sets the starting state. A gift that is already collected shows its key and has its
        // button disabled.
        showCdKey(item, holder)
    }

    private fun showCdKey(item: GiftItem, holder: GiftAdapter.GiftViewHolder) {
        // A key is shown only when the status is collected and the cd-key is non-empty. A
        // collected gift without a key hides both the key text and the copy button.
        val hasCdKey = item.isCollected && !item.cdKey.isNullOrEmpty()
        holder.cdKeyText.visibility = if (hasCdKey) View.VISIBLE else View.GONE
        holder.copyButton.visibility = if (hasCdKey) View.VISIBLE else View.GONE
        // Enabled exactly while the gift is uncollected. After a failed request that leaves the
        // status unchanged, this enables the button again.
        holder.status.isEnabled = item.isUnCollected()
        if (hasCdKey) {
            holder.cdKeyText.text = getString(R.string.union_drawer_gift_cdkey, item.cdKey)
        }
    }

    private fun onCollected(response: ApiResponse<Response<CollectGiftResponse>>?, item: GiftItem,
                            holder: GiftAdapter.GiftViewHolder) {
        // result is the response data. Null means the collect did not succeed, and code then tells
        // which failure it was.
        val result = ResponseUtils.getData(response)
        val code = response?.body?.code
        if (result != null) {
            // Updating the item in place lets the later showCdKey call show the new key and
            // disable the button.
            item.cdKey = result.cdKey
            item.status = GiftItem.STATUS_COLLECTED
            copyCdKey(item)
        } else if (code == GiftApi.CODE_2) {
            item.status = GiftItem.STATUS_COLLECTED
            CustomToast.showToast(context, R.string.union_drawer_gift_collect_collected_notice)
        } else {
            // The network check comes before CODE_1, so a network failure shows the network notice
            // whatever the code is.
            CustomToast.showToast(context, when {
                ResponseUtils.isNetworkError(response) -> R.string.union_drawer_error_network
                code == GiftApi.CODE_1 -> R.string.union_drawer_gift_collect_empty_notice
                else -> R.string.union_drawer_error_unknown
            })
        }
        // Reports 1 for a successful collect and 0 otherwise, along with the server code and
        // message. Both are null when there was no response body.
        StatsReporter.report(from, item.id.toString(), item.title, if (result != null) 1 else 0, code,
            response?.body?.msg)
        // The response can arrive after the view is gone. The item is still updated, but the
        // holder's views are left untouched.
        if (view != null) {
            showCdKey(item, holder)
        }
    }

    private fun copyCdKey(item: GiftItem) {
        // With no context the clipboard is null and nothing is copied, but the copy toast is still
        // requested.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText("cdkey", item.cdKey))
        CustomToast.showToast(context, R.string.union_drawer_gift_cdkey_copy_notice)
    }
}
