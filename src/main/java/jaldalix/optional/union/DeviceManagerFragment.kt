/*
 * Shows the signed-in account's login devices as a vertical list on a drawer page. When the view
 * is created, it binds the RecyclerView to an adapter that wraps this fragment's own device list.
 * It then observes the account service's loginDevices data, and a nested observer either copies
 * each successful, non-empty result into that list and refreshes the adapter, or switches to the
 * empty view. Every response is timed from view creation and reported as a load or an error, along
 * with the user id.
 */
package jaldalix.optional.union

import android.view.View

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService

import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class DeviceManagerFragment : BaseUnionFragment() {

    /**
     * The adapter holds this same list object, so results are copied into it in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private val devices = ArrayList<DeviceInfo>()
    private val adapter = DeviceListAdapter(devices)
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_fragment_device_manager
    }

    override fun getTitle(): String {
        return UnionSdkManager.getInstance().appContext.getString(R.string.union_drawer_user_center_device_manager_title)
    }

    override fun onViewCreated(view: View) {
        initViews()
        (findViewCached(R.id.rv_device_list) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@DeviceManagerFragment.adapter
        }
        val currentTime = System.currentTimeMillis()
        val accountService = ServiceManager.getService(IAccountService::class.java)
        // The fragment is the lifecycle owner, so updates stop with it; currentTime marks the
        // start of the load timing.
        accountService.loginDevices.observe(this, DeviceListObserver<Any>(this, accountService, currentTime))
    }


    override fun findViewCached(resourceId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry means the id was not cached yet, or that the earlier lookup found nothing,
        // so such ids are searched again on every call.
        var view: View? = viewCache!![resourceId]
        if (view == null) {
            // Before the fragment has a view, this returns null and caches nothing.
            val mainView = this.getView() ?: return null
            view = mainView.findViewById(resourceId)
            viewCache!![resourceId] = view
        }
        return view
    }

    override fun getPageName(): String {
        return "dev_admin";
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps later lookups from returning views of the destroyed layout.
        clearViewCache()
    }


    private class DeviceListObserver<T>(private val fragment: DeviceManagerFragment, private val accountService: IAccountService, private val startTime: Long) : Observer<ApiResponse<Response<DeviceListResponse>>> {

        override fun onChanged(apiResponse: ApiResponse<Response<DeviceListResponse>>?) {
            handleResponse(apiResponse)
        }

        private fun handleResponse(apiResponse: ApiResponse<Response<DeviceListResponse>>?) {
            // For example, a view created at 1000 ms with a response at 1450 ms gives 450.
            val costTime = System.currentTimeMillis() - startTime
            // Falls back to 0 when no user info is available.
            val userId = accountService.userInfo?.userId ?: 0L
            if (ResponseUtils.isSuccess(apiResponse)) {
                val listResponse = apiResponse?.body?.data
                // A success without data changes neither view, but it is still reported as a load.
                if (listResponse != null) {
                    val deviceList = listResponse.devices
                    if (deviceList.isNotEmpty()) {
                        fragment.showContentView()
                        // Clearing first makes each repeated result replace the list instead of
                        // appending to it.
                        fragment.devices.clear()
                        fragment.devices.addAll(listResponse.devices)
                        fragment.adapter.notifyDataSetChanged()
                    } else {
                        fragment.showEmptyView()
                    }
                }
                ReportUtils.reportLoad(costTime, userId)
            } else {
                fragment.showEmptyView()
                if (ResponseUtils.isNetworkError(apiResponse)) {
                    CustomToast.showToast(
                            fragment.context,
                            R.string.union_drawer_error_network
                    )
                    // Network failures are reported with the fixed code -3000 instead of a body
                    // code.
                    ReportUtils.reportError(-3000, apiResponse?.errorMessage, userId)
                } else {
                    // For this code the server message is shown to the user as is
                    if (apiResponse?.body?.code == -1003) {
                        CustomToast.showToast(
                            fragment.context,
                            apiResponse?.body?.msg as CharSequence?
                        )
                        ReportUtils.reportError( apiResponse?.body?.code ?: -1, apiResponse?.errorMessage, userId)
                        // Returning here keeps the generic unknown-error toast from also being
                        // shown.
                        return
                    }
                    CustomToast.showToast(
                            fragment.context,
                            R.string.union_drawer_error_unknown
                    )
                    // The code becomes -1 when there is no body.
                    ReportUtils.reportError(apiResponse?.body?.code ?: -1, apiResponse?.errorMessage, userId)
                }
            }
        }
    }
}
