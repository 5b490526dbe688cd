/*
 * The drawer's my gifts page, opened from the account page: the gifts the player collected, each
 * with its state and, while unused, its cd-key to copy (GiftAdapter). MyGiftViewModel loads the
 * list when the view is created; a failure shows its message and the empty page.
 */
package jaldalix.optional.union

import android.view.View
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.MyGiftViewModel
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class MyGiftFragment : BaseUnionFragment() {

    // The adapter holds this list, so each result refills it in place.
    private val giftList = ArrayList<GiftItem>()
    private val adapter = GiftAdapter(giftList) { }

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_game_gift

    override fun getTitle(): String =
        UnionSdkManager.getInstance().appContext.getString(R.string.union_drawer_my_gift_title)

    override fun getPageName(): String = "my_gift"

    override fun onViewCreated(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.rv_gift_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val viewModel = ViewModelProviders.of(this).get(MyGiftViewModel::class.java)
        viewModel.giftList.observe(this, Observer<GiftListResponse> {
            if (it == null || it.giftItemList.isEmpty()) {
                showEmptyView()
            } else {
                showContentView()
                giftList.clear()
                giftList.addAll(it.giftItemList)
                adapter.notifyDataSetChanged()
            }
        })
        viewModel.errorMessage.observe(this, Observer<String> {
            showEmptyView()
            CustomToast.showToast(context, it)
        })
        viewModel.loadMyGiftList()
    }
}
