/*
 * Shows a drawer tab that lists game gifts and lets the user claim a CD key or open a gift's
 * detail page. The view model is created in onCreate before setupViews observes its gift list and
 * toast message. The fragment and the adapter share giftList: list updates refill it, and claim
 * results change single items in place. After any change the whole adapter is refreshed. Adapter
 * callbacks pass a row index, and that index is looked up in giftList.
 */
package jaldalix.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.GameGiftViewModel
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.plugin.union.R
import kotlinx.android.synthetic.main.union_drawer_fragment_game_gift.*

class GiftListFragment : BaseUnionFragment() {

    // Scoped to the host activity when one is attached, so other fragments of that activity get
    // the same instance and data.
    private lateinit var viewModel: GameGiftViewModel
    private var titleImageUrl = ""

    // The adapter holds this exact list instance, so its contents must be changed in place and
    // then followed by notifyDataSetChanged.
    private val giftList = ArrayList<GiftItem>()
    // The adapter calls this with the tapped row's index to start a CD key request.
    private val onCdKeyClick = this::requestCdKey
    private val adapter = GiftListAdapter(giftList, onCdKeyClick, this::openGiftDetail)

    override fun getTitleImageUrl(): String {
        return titleImageUrl
    }

    override fun getIconResId(): Int {
        return R.drawable.union_drawer_icon_gift_title
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_fragment_game_gift
    }

    override fun readArguments(bundle: Bundle?) {
        super.readArguments(bundle)
        // A missing bundle or missing key leaves the title URL as an empty string.
        titleImageUrl = bundle?.getString(TITLE_IMAGE_URL_KEY) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to a fragment-scoped view model when no activity is attached yet.
        viewModel = activity?.let {
             ViewModelProviders.of(it).get(GameGiftViewModel::class.java)
         } ?: ViewModelProviders.of(this).get(GameGiftViewModel::class.java)
        setEnterTime(System.currentTimeMillis())
        adapter.setFrom("main")
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        setupToolbar()
        rv_gift_list.layoutManager = LinearLayoutManager(context)
        rv_gift_list.adapter = adapter

        viewModel.giftList.observe(
            this,
            Observer<GiftListResponse> {
                // Drops updates that arrive with null data or after the view has been torn down,
                // since the synthetic view lookups below need a live view.
                if (it != null && this.view != null && isAdded) {
                    // An empty result only shows the empty state, so the previous entries stay in
                    // giftList.
                    if (it.giftItemList.isEmpty()) {
                        showEmptyView()
                    } else {
                        showContentView()
                        rv_gift_list.visibility = View.VISIBLE
                        // Clearing and then adding keeps the adapter's list reference valid while
                        // replacing every entry.
                        giftList.clear()
                        giftList.addAll(it.giftItemList)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
        viewModel.errorMessage.observe(this, Observer<String> {
            if (this.view != null && isAdded) {
                // Any toast message from the view model is treated as a failed load and also
                // switches to the empty state.
                showEmptyView()
                CustomToast.showToast(context, it)
            }
        })
    }

    override fun getPageName(): String {
        return "gift"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TITLE_IMAGE_URL_KEY = "title_image_url"
    }

    private fun requestCdKey(index: Int) {
        // The item is captured before the request, so the result updates this object even if the
        // list is refilled meanwhile.
        val giftItem = giftList[index]
        viewModel.collectGift(giftItem.id)
            .observe(this, Observer { response ->
                handleCollectResult(response, giftItem)
            })
    }

    private fun handleCollectResult(
        response: ApiResponse<Response<CollectGiftResponse>>?,
        giftItem: GiftItem
    ) {
        // Re-enables the item's action button whatever the outcome.
        giftItem.actionClickable = true
        val result = ResponseUtils.getData(response)
        val isSuccess = ResponseUtils.isSuccess(response)

        // Success needs both a success flag and a non-null payload.
        if (isSuccess && result != null) {
            giftItem.cdKey = result.cdKey
            // Decrements the shown stock locally; for example, 5 becomes 4 without reloading the
            // list.
            giftItem.quantity = giftItem.quantity - 1
            giftItem.status = 1
            val clipboard =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.setPrimaryClip(ClipData.newPlainText("cdkey", result.cdKey))
            CustomToast.showToast(
                context,
                R.string.union_drawer_gift_cdkey_copy_notice
            )
        } else if (ResponseUtils.isNetworkError(response)) {
            CustomToast.showToast(
                context,
                R.string.union_drawer_error_network
            )
        } else {
            // Server error codes choose the message; a null response or body falls through to the
            // generic error.
            when (response?.body?.code) {
                // no gifts left
                5001 -> {
                    giftItem.quantity = 0
                    CustomToast.showToast(
                        context,
                        R.string.union_drawer_gift_collect_empty_notice
                    )
                }
                // already collected
                5002 -> {
                    giftItem.status = 1
                    CustomToast.showToast(
                        context,
                        R.string.union_drawer_gift_collect_collected_notice
                    )
                }
                // rejected as unsafe
                5003 -> {
                    // The code is passed as an argument to the toast string.
                    CustomToast.showToast(
                        context,
                        R.string.union_drawer_gift_collect_unsafe,
                        response?.body?.code
                    )
                }
                // account has to be bound or upgraded first
                5005 -> {
                    val cloudManager = CloudManager.getInstance()
                    // In live mode the server's message is shown on a phone login screen;
                    // otherwise the device upgrade panel opens.
                    if (cloudManager.isLiveMode) {
                        ServiceManager.getService(
                            IAccountService::class.java
                        ).startStandAlonePhoneLogin(context, response?.body?.msg, null)
                    } else {
                        ServiceManager.getService(
                            IAccountService::class.java
                        ).openDeviceUpgradePanel(context, 1, "other", false)
                    }
                }
                else -> {
                    CustomToast.showToast(context, R.string.union_drawer_error_unknown)
                }
            }
        }
        // Refreshes every row because fields of the captured item were changed directly.
        adapter.notifyDataSetChanged()
        // Reports 1 for success and 0 otherwise, along with the server code and message, either of
        // which may be null.
        StatsReporter.report(
            "main",
            giftItem.id.toString(),
            giftItem.title,
            if (ResponseUtils.isSuccess(response)) 1 else 0,
            response?.body?.code,
            response?.body?.msg
        )
    }

    private fun openGiftDetail(index: Int) {
        val args = Bundle()
        args.putString("from", "game_gift_list")
        // The detail page gets the item under "gift_item", together with labels that record where
        // it was opened from.
        args.putSerializable("gift_item", giftList[index])
        args.putString("page_enter_from", "gift")
        val fragment = GiftDetailFragment().apply {
            arguments = args
        }
        navigator.navigate(fragment, "GiftDetailPage")
    }
}
