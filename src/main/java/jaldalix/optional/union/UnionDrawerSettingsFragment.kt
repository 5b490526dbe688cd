/*
 * Builds the drawer's settings page, which shows the SDK version, the app label, an auto-login
 * switch and a logout entry. onCreate records the entry time and reads the debug flag before
 * onViewCreated wires the views. The click counters let repeated taps on the version row first add
 * the host version and then, in debug mode only, open the debug panel. The auto-login choice is
 * cached under "is_auto_login_enable". Logout goes through the account service, and on success the
 * shared logout callback is notified after the activity is finished.
 */
package jaldalix.optional.union

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view.SwitchButton
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

class UnionDrawerSettingsFragment : BaseUnionFragment() {

    var clickCount = 0
    /**
     * Starts at -1 so the first tap always falls outside the 5-second window and sets clickCount
     * to 1.
     */
    var lastClickTime = -1L
    private var debugMode = false
    /**
     * Reset in onViewCreated, so a recreated view shows the plain version again and needs the full
     * tap sequence.
     */
    var versionNameShown = false

    /**
     * Keeps anchorView only to get a context for the failure toast.
     */
    class LogoutClickListener(
            private val anchorView: View,
            private val fragment: UnionDrawerSettingsFragment
    ): View.OnClickListener {

        override fun onClick(v: View) {
            ServiceManager.getService(IAccountService::class.java).logout(
                    HostPartUtils.getFragmentActivity(
                            fragment,
                            "jaldalix.plugin.union"
                    ), object : IAccountCallback<UserInfoResult> {

                override fun onFailed(extra: UserInfoResult?) {
                    // On failure the page stays open and only a toast is shown.
                    CustomToast.showToast(ZeusTransformUtils.wrapperContext(anchorView.context, "jaldalix.plugin.union"),
                        ZeusTransformUtils.mapRes(
                            R.string.union_drawer_settings_logout_failed,
                            "string",
                            "union_drawer_settings_logout_failed")
                    )
                }

                override fun onSuccess(extra: UserInfoResult?) {
                    // If no activity is found, finish is skipped but the logout callback is still
                    // invoked.
                    HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union")?.finish()
                    UnionStateHolder.logoutCallback?.onLogout()
                }
            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnterTime(System.currentTimeMillis())
        // Read once per fragment creation, so a later change to the debug setting applies only to
        // a new instance.
        debugMode = DrawerConfigManager.getInstance().isDebugMode
    }

    override fun getLayoutId(): Int {
        return ZeusTransformUtils.mapRes(
            R.layout.union_drawer_layout_settings,
            "layout",
            "union_drawer_layout_settings")
    }

    override fun onViewCreated(view: View) {
        requireView().findViewById<TextView>(R.id.tv_version_name).text =
            UnionSdkManager.getInstance()
                .getSdkVersion().first.orEmpty()
        versionNameShown = false
        requireView().findViewById<FrameLayout>(R.id.layout_version).setOnClickListener {
            val curTime = System.currentTimeMillis()
            // The window is measured from the previous tap, not the first. Taps at 0, 1, 2, 3, 4
            // and 5 s raise the count to 6. A 6-second pause restarts it at 1.
            if (curTime - lastClickTime < 5_000) {
                clickCount++
            } else {
                clickCount = 1
            }
            lastClickTime = curTime
            // After 6 clicks within 5 seconds.
            if (clickCount >= MAX_CLICK_COUNT) {
                // The first trigger only extends the version text. A second run of six taps opens
                // the debug panel, and only when debugMode is set.
                if (versionNameShown) {
                    if (debugMode) {
                        getNavigator().navigate(DebugPanelFragment(), "DebugPanelPage")
                    }
                } else {
                    val sdkVer = UnionSdkManager.getInstance().getSdkVersion().first
                    requireView().findViewById<TextView>(R.id.tv_version_name).text =
                        "$sdkVer(${UnionSdkManager.getInstance().getHostVersion().second})"
                    versionNameShown = true
                }
                // Resetting means each trigger needs six fresh taps.
                clickCount = 0
            }
        }

        requireView().findViewById<TextView>(R.id.tv_game_name).text = getAppName()

        requireView().findViewById<SwitchButton>(R.id.sb_auto_login).setOnCheckedChangeListener {
            requireView().findViewById<TextView>(R.id.tv_auto_login_notice).visibility =
                if (it) View.GONE else View.VISIBLE
            CachedDataUtils.putBoolean("is_auto_login_enable", it)
        }

        requireView().findViewById<FrameLayout>(R.id.fl_logout)
                .setOnClickListener(LogoutClickListener(view, this@UnionDrawerSettingsFragment))

        // Absent values default to true. When the cached value is false, the switch and notice
        // keep their layout state.
        if (CachedDataUtils.getBoolean("is_auto_login_enable", true)) {
            requireView().findViewById<SwitchButton>(R.id.sb_auto_login).setChecked(true)
            requireView().findViewById<TextView>(R.id.tv_auto_login_notice).visibility = View.GONE
        }

        // Hide the logout entry in live mode.
        if(CloudManager.getInstance().isLiveMode) {
            requireView().findViewById<View>(R.id.divider_logout).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_logout).visibility = View.GONE
        }
    }

    override fun getTitle(): String {
        // Wrapping with the plugin package and mapping the id makes the title resolve from the
        // plugin's resources.
        val bundleContext = ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union") as Context
        return bundleContext.getString(
            ZeusTransformUtils.mapRes(
            R.string.union_drawer_settings_title,
            "string",
            "union_drawer_settings_title")
        )
    }

    private fun getAppName(): String {
        val bundleContext = ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union") as Context
        val packageManager = bundleContext.packageManager
        // Uses the wrapped context's own package name, so the label is that package's application
        // label.
        val applicationInfo = packageManager.getApplicationInfo(bundleContext.packageName, 0)
        return packageManager.getApplicationLabel(applicationInfo).toString()
    }

    override fun getPageName(): String {
        return "set"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val MAX_CLICK_COUNT = 6
    }
}
