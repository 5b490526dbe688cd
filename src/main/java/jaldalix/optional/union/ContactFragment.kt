/*
 * Shows a contact page with a customer-service phone number and email address, both read once from
 * ICustomerService when the fragment is constructed. The host calls getLayoutId and getTitle to
 * build the page, then bindContactViews fills the two text views and attaches their click
 * handlers. Views are found through getCachedView, which stores each lookup in viewCache until
 * onDestroyView clears it. Tapping the phone opens a dialer, or shows a toast when no dialer can
 * take the intent. Tapping the email copies it to the clipboard and confirms with a toast. Every
 * view, context and resource call goes through ZeusTransformUtils with the "jaldalix.plugin.union"
 * identifier.
 */
package jaldalix.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

/**
 * Has no subtitle, so the header shows only the title from getTitle.
 */
class ContactFragment : BaseUnionFragment() {

    /**
     * Maps a view id to the view found for it under the fragment's current root view. It is
     * created on first use and emptied whenever the view hierarchy is destroyed.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Both values are set only in init and never refreshed. They stay null if the service or its
     * getter returns null, and the getters at the end turn null into an empty string.
     */
    private var customerPhone: String? = null
    private var customerEmail: String? = null

    init {
        // The service is resolved at construction, before any view exists. A missing service
        // leaves both contact fields null rather than failing.
        val customerService =
            ZeusTransformUtils.preCheckCast<ICustomerService>(
                ServiceManager.getService(ICustomerService::class.java),
                ICustomerService::class.java,
                "jaldalix.plugin.union"
            )
        customerPhone = customerService?.getCustomerServicePhone()
        customerEmail = customerService?.getCustomerEmail()
    }

    override fun getLayoutId(): Int {
        // The layout id is passed to mapRes together with its resource type and name, the same
        // pattern used for every R reference here.
        return ZeusTransformUtils.mapRes(R.layout.union_drawer_layout_contact, "layout", "union_drawer_layout_contact")
    }

    override fun getTitle(): String {
        // Reads the title string through the session manager's application context, not the
        // fragment's own context, so it does not need the fragment to be attached.
        val sdkManager = UnionSdkManager.getInstance()
        return ZeusTransformUtils.preCheckCast<Context>(
            ZeusTransformUtils.wrapperContext(
                sdkManager.getAppContext(),
                "jaldalix.plugin.union"
            ),
            Context::class.java,
            "jaldalix.plugin.union"
        )!!.getString(
            ZeusTransformUtils.mapRes(R.string.union_drawer_contact_title, "string", "union_drawer_contact_title")
        )
    }

    override fun getSubtitle(): String? {
        return null
    }

    /**
     * Looks in the cache first and falls back to findViewById on the root view. For example, a
     * second call for tv_contact_phone returns the stored view without searching the tree.
     */
    override fun getCachedView(id: Int): View? {
        // Lazy creation lets clearViewCache and this method work whether or not the map exists
        // yet.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = ZeusTransformUtils.preCheckCast<View>(
            viewCache?.get(id),
            View::class.java,
            "jaldalix.plugin.union"
        )
        // A null from the map counts as a miss. Ids that findViewById could not resolve are stored
        // as null and looked up again on the next call.
        if (view == null) {
            // Look the view up in the fragment's root view and remember it
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing after super drops references to views of the destroyed hierarchy, so a recreated
     * view is found again rather than served from stale entries.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Works through getCachedView, so the fragment's view must already be created. The contentView
     * parameter itself is not read.
     */
    override fun bindContactViews(contentView: View) {
        val contactPhone =
            ZeusTransformUtils.preCheckCast<TextView>(
                getCachedView(ZeusTransformUtils.mapRes(R.id.tv_contact_phone, "id", "tv_contact_phone")),
                TextView::class.java,
                "jaldalix.plugin.union"
            )
        // An absent phone number shows as an empty string, not "null".
        contactPhone.text = ZeusTransformUtils.preCheckCast<CharSequence>(getCustomerPhone(), CharSequence::class.java, "jaldalix.plugin.union")
        ZeusTransformUtils.preCheckCast<TextView>(
            getCachedView(ZeusTransformUtils.mapRes(R.id.tv_contact_phone, "id", "tv_contact_phone")),
            TextView::class.java,
            "jaldalix.plugin.union"
        ).setOnClickListener(
            ZeusTransformUtils.preCheckCast<View.OnClickListener>(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    // With an empty phone the URI becomes "tel:", which still opens the dialer
                    // with no number filled in.
                    val data = Uri.parse("tel:${getCustomerPhone()}")
                    intent.setData(data)
                    val sdkManager = UnionSdkManager.getInstance()
                    // Checks for an activity that can handle ACTION_DIAL before starting it, for
                    // example on devices without telephony.
                    if (intent.resolveActivity(
                            ZeusTransformUtils.preCheckCast<Context>(
                                ZeusTransformUtils.wrapperContext(
                                    sdkManager.getAppContext(),
                                    "jaldalix.plugin.union"
                                ),
                                Context::class.java,
                                "jaldalix.plugin.union"
                            )!!.packageManager
                        ) != null
                    ) {
                        // Even when resolution succeeds, starting the activity can still throw.
                        // Any exception shows the same invalid-phone toast as the no-handler
                        // branch.
                        try {
                            ZeusTransformUtils.startActivity(this@ContactFragment, intent, "jaldalix.plugin.union")
                        } catch (e: Exception) {
                            CustomToast.showToast(
                                ZeusTransformUtils.preCheckCast<Context>(
                                    ZeusTransformUtils.wrapperContext(
                                        UnionSdkManager.getInstance()
                                            .getAppContext(),
                                        "jaldalix.plugin.union"
                                    ),
                                    Context::class.java,
                                    "jaldalix.plugin.union"
                                ),
                                ZeusTransformUtils.preCheckCast<CharSequence>(
                                    ZeusTransformUtils.preCheckCast<Context>(
                                        ZeusTransformUtils.wrapperContext(
                                            UnionSdkManager.getInstance()
                                                .getAppContext(),
                                            "jaldalix.plugin.union"
                                        ),
                                        Context::class.java,
                                        "jaldalix.plugin.union"
                                    )!!.getString(
                                        ZeusTransformUtils.mapRes(
                                            R.string.union_drawer_contact_phone_invalid,
                                            "string",
                                            "union_drawer_contact_phone_invalid"
                                        )
                                    ),
                                    CharSequence::class.java,
                                    "jaldalix.plugin.union"
                                )
                            )
                        }
                    } else {
                        // Shows the same message when no installed activity can handle the dial
                        // intent.
                        CustomToast.showToast(
                            ZeusTransformUtils.preCheckCast<Context>(
                                ZeusTransformUtils.wrapperContext(
                                    UnionSdkManager.getInstance()
                                        .getAppContext(),
                                    "jaldalix.plugin.union"
                                ),
                                Context::class.java,
                                "jaldalix.plugin.union"
                            ),
                            ZeusTransformUtils.preCheckCast<CharSequence>(
                                ZeusTransformUtils.preCheckCast<Context>(
                                    ZeusTransformUtils.wrapperContext(
                                        UnionSdkManager.getInstance()
                                            .getAppContext(),
                                        "jaldalix.plugin.union"
                                    ),
                                    Context::class.java,
                                    "jaldalix.plugin.union"
                                )!!.getString(
                                    ZeusTransformUtils.mapRes(
                                        R.string.union_drawer_contact_phone_invalid,
                                        "string",
                                        "union_drawer_contact_phone_invalid"
                                    )
                                ),
                                CharSequence::class.java,
                                "jaldalix.plugin.union"
                            )
                        )
                    }
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union")
        )
        // The email row mirrors the phone row: the text is set first, then a click handler is
        // attached to the same cached view.
        val contactEmail =
            ZeusTransformUtils.preCheckCast<TextView>(
                getCachedView(ZeusTransformUtils.mapRes(R.id.tv_contact_email, "id", "tv_contact_email")),
                TextView::class.java,
                "jaldalix.plugin.union"
            )
        contactEmail.text = ZeusTransformUtils.preCheckCast<CharSequence>(getCustomerEmail(), CharSequence::class.java, "jaldalix.plugin.union")
        ZeusTransformUtils.preCheckCast<TextView>(
            getCachedView(ZeusTransformUtils.mapRes(R.id.tv_contact_email, "id", "tv_contact_email")),
            TextView::class.java,
            "jaldalix.plugin.union"
        ).setOnClickListener(
            ZeusTransformUtils.preCheckCast<View.OnClickListener>(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Uses the fragment's own context, not the application context. If the
                    // fragment is detached, the safe calls leave clipboard null and the copy is
                    // skipped.
                    val clipboard =
                        ZeusTransformUtils.preCheckCast<Context>(
                            ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"),
                            Context::class.java,
                            "jaldalix.plugin.union"
                        )?.getSystemService(
                            Context.CLIPBOARD_SERVICE
                        ) as? ClipboardManager
                    // The clip gets the label "email" and the current email text. An empty email
                    // copies an empty string.
                    clipboard?.setPrimaryClip(
                        ClipData.newPlainText(ZeusTransformUtils.preCheckCast<CharSequence>("email", CharSequence::class.java, "jaldalix.plugin.union"), ZeusTransformUtils.preCheckCast<CharSequence>(getCustomerEmail(), CharSequence::class.java, "jaldalix.plugin.union"))
                    )
                    // This toast passes the resource id directly, where the phone branch resolves
                    // the string itself. It is shown even when the copy was skipped.
                    CustomToast.showToast(
                        ZeusTransformUtils.preCheckCast<Context>(
                            ZeusTransformUtils.wrapperContext(
                                context,
                                "jaldalix.plugin.union"
                            ),
                            Context::class.java,
                            "jaldalix.plugin.union"
                        ),
                        ZeusTransformUtils.mapRes(R.string.union_drawer_contact_email_copy_notice, "string", "union_drawer_contact_email_copy_notice")
                    )
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union")
        )
    }

    /**
     * Never returns null. A missing value becomes "" for display, the tel URI and the clipboard.
     */
    private fun getCustomerPhone(): String {
        return customerPhone ?: ""
    }

    private fun getCustomerEmail(): String {
        return customerEmail ?: ""
    }
}
