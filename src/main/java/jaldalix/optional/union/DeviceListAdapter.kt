/*
 * Rows of the login-devices page: each shows the device name and its login time; the other
 * devices get a log-out button (the current one has none). A tap logs that device out through
 * DeviceInfo.logout and, once the server confirms, removes its row.
 */
package jaldalix.optional.union

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R
import java.util.Locale

/**
 * Entries are removed from the very list passed in, so the caller's list shrinks as devices are
 * logged out; every bind reads its position from that list.
 */
class DeviceListAdapter(private val devices: ArrayList<DeviceInfo>) :
    RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {

    class DeviceViewHolder(
        itemView: View,
        val nameText: TextView,
        val timeText: TextView,
        val logoutButton: Button
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * Rows are built in code: the text column has width 0 and weight 1, so it takes all the width
     * the button leaves.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val context = parent.context
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val texts = LinearLayout(context)
        texts.orientation = LinearLayout.VERTICAL
        val name = TextView(context)
        val time = TextView(context)
        texts.addView(name)
        texts.addView(time)
        row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val logout = Button(context)
        logout.setText(R.string.union_drawer_settings_logout)
        row.addView(logout)
        return DeviceViewHolder(row, name, time, logout)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = devices[position]
        holder.nameText.text = device.name
        holder.timeText.text = TimeFormatUtils.formatDateTimeMinute(device.loginTime.toLong(), Locale.getDefault())
        // Rows are recycled, so the button's visibility and click listener are set on every bind;
        // a reused row would otherwise keep the previous device's state.
        holder.logoutButton.visibility = if (device.isCurrent) View.GONE else View.VISIBLE
        holder.logoutButton.setOnClickListener { logout(holder.logoutButton, device) }
    }

    override fun getItemCount(): Int = devices.size

    private fun logout(button: Button, device: DeviceInfo) {
        // Disabled until the response arrives, so another tap can't send a second logout while the
        // first is pending.
        button.isEnabled = false
        val result = device.logout()
        // observeForever has no lifecycle owner, so the observer removes itself on the first
        // response; otherwise it would stay registered on result.
        result.observeForever(object : Observer<ApiResponse<Response<Any>>> {
            override fun onChanged(response: ApiResponse<Response<Any>>?) {
                result.removeObserver(this)
                button.isEnabled = true
                if (ResponseUtils.isSuccess(response)) {
                    // Removed by element, not by position, because the row's position may have
                    // changed while the request was pending; notifyDataSetChanged then rebinds
                    // every row.
                    devices.remove(device)
                    notifyDataSetChanged()
                } else {
                    // On failure the row stays and the button is enabled again, so the player can
                    // retry.
                    CustomToast.showToast(button.context, R.string.union_drawer_settings_logout_failed)
                }
            }
        })
    }
}
