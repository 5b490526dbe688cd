/*
 * Builds and runs a full-screen dialog that cannot be cancelled and lists customer-service
 * contacts. It also turns back presses into a way to exit the game instead of closing the dialog.
 * The factory create reads contact JSON from CloudManager, fills or hides the QQ and phone rows,
 * and attaches their click listeners. It returns null when neither contact is present.
 * onBackPressed keeps lastBackPressTime across presses: the first press only shows a warning
 * toast, and a second press within five seconds dismisses the dialog, finishes the owner activity
 * and exits the app.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.common.host.framework.widget.LifecycleDialog
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.CloudManager
import jaldalix.plugin.union.R
import org.json.JSONObject

class AccountForbiddenDialog : LifecycleDialog {
    /**
     * 用于双击退出游戏
     */
    private var lastBackPressTime: Long = 0L

    /**
     * Each constructor passes its Context through ZeusTransformUtils.wrapperContextForParams with
     * the union plugin package before handing it to LifecycleDialog.
     */
    constructor(context: Context) : super(
        ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context
    )

    constructor(context: Context, themeResId: Int) : super(
        ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context,
        themeResId
    )

    /**
     * The cancel listener goes through wrapperContextForParams too, and it may be null.
     */
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(
        ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context,
        cancelable,
        ZeusTransformUtils.wrapperContextForParams(cancelListener, DialogInterface.OnCancelListener::class.java, "jaldalix.plugin.union") as DialogInterface.OnCancelListener?
    )

    /**
     * lastBackPressTime starts at 0, so the first press always has a huge gap and only shows the
     * toast. Example: a press at time T toasts; a press at T+3000 ms is under 5000 and exits; a
     * press at T+6000 ms toasts again.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime < 5 * 1000L) {
            // Order: dismiss the dialog, then finish the owner activity, then ask
            // ActivityLifecycleManager to exit the app. The ?. call skips finishing when there is
            // no owner activity.
            dismissLifecycleDialog()
            (ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    ownerActivity,
                    "jaldalix.plugin.union"
                ),
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity?)?.finish()
            ActivityLifecycleManager.getInstance().exitApp()
        } else {
            // The toast text tells the player to press once more to exit the game.
            CustomToast.showToast(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(
                        context,
                        "jaldalix.plugin.union"
                    ) as Context,
                    Context::class.java,
                    "jaldalix.plugin.union"
                ) as Context, ZeusTransformUtils.preCheckCast(
                    "再按一次退出游戏",
                    CharSequence::class.java,
                    "jaldalix.plugin.union"
                ) as CharSequence
            )
        }
        // This runs on both paths, so each press that only shows the toast restarts the
        // five-second window.
        lastBackPressTime = System.currentTimeMillis()
    }

    companion object Companion {
        /**
         * Returns a dialog styled with lifecycle_dialog, or null when the contact info yields
         * neither a QQ nor a mobile value. If inflating the layout gives null, the dialog is still
         * returned, but without content or the window settings below.
         */
        fun create(context: Context): AccountForbiddenDialog? {
            val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java,
                "jaldalix.plugin.union") as Context
            val dialog = AccountForbiddenDialog(context, ZeusTransformUtils.mapRes(R.style.lifecycle_dialog, "style", "lifecycle_dialog"))
            val dialogView = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.dialog_account_forbidden, "layout", "dialog_account_forbidden"), null, "jaldalix.plugin.union") as View?
            if (dialogView != null) {
                var qq = ""
                var mobile = ""
                // The contact info is a JSON string; null or blank input skips parsing and leaves
                // both values empty.
                val contactInfo = CloudManager.getInstance().getContactInfo()
                if (!contactInfo.isNullOrBlank()) {
                    // If the string is malformed, the JSONObject constructor throws; runCatching
                    // absorbs this and leaves qq and mobile empty. optString gives an empty string
                    // for a missing key, so {"qq":"x"} leaves mobile empty.
                    kotlin.runCatching {
                        val json = JSONObject(contactInfo)
                        qq = json.optString("qq")
                        mobile = json.optString("mobile")
                    }.getOrNull()
                }

                // With no usable contact there is nothing to show, so callers get null and must
                // handle it.
                if (qq.isBlank() && mobile.isBlank()) {
                    ALogger.i("AccountForbiddenDialog", "QQ or phone is null, cannot show a alarm dialog")
                    return null
                }

                // Each contact row is hidden when its value is blank. Otherwise its text view
                // shows the value and the row's click listener receives it. Example: a QQ value
                // with a blank mobile shows only the QQ row.
                if (qq.isBlank()) {
                    dialogView.findViewById<LinearLayout>(
                        ZeusTransformUtils.mapRes(
                            R.id.ll_customer_service_qq,
                            "id",
                            "ll_customer_service_qq"
                        )
                    ).visibility = View.GONE
                } else {
                    dialogView.findViewById<TextView>(
                        ZeusTransformUtils.mapRes(
                            R.id.tv_customer_service_qq,
                            "id",
                            "tv_customer_service_qq"
                        )
                    ).text = qq
                    dialogView.findViewById<LinearLayout>(
                        ZeusTransformUtils.mapRes(
                            R.id.ll_customer_service_qq,
                            "id",
                            "ll_customer_service_qq"
                        )
                    ).setOnClickListener(
                        ZeusTransformUtils.preCheckCast(
                            QQClickListener(context, qq),
                            View.OnClickListener::class.java,
                            "jaldalix.plugin.union"
                        ) as View.OnClickListener
                    )
                }

                // The phone row follows the same rule. PhoneClickListener takes the number first
                // and the context second, the reverse order of QQClickListener.
                if (mobile.isBlank()) {
                    dialogView.findViewById<LinearLayout>(
                        ZeusTransformUtils.mapRes(
                            R.id.ll_customer_service_phone,
                            "id",
                            "ll_customer_service_phone"
                        )
                    ).visibility = View.GONE
                } else {
                    dialogView.findViewById<TextView>(
                        ZeusTransformUtils.mapRes(
                            R.id.tv_customer_service_phone,
                            "id",
                            "tv_customer_service_phone"
                        )
                    ).text = mobile
                    dialogView.findViewById<LinearLayout>(
                        ZeusTransformUtils.mapRes(
                            R.id.ll_customer_service_phone,
                            "id",
                            "ll_customer_service_phone"
                        )
                    ).setOnClickListener(
                        ZeusTransformUtils.preCheckCast(
                            PhoneClickListener(mobile, context),
                            View.OnClickListener::class.java,
                            "jaldalix.plugin.union"
                        ) as View.OnClickListener
                    )
                }

                // Touching outside cannot close the dialog. The back key reaches the onBackPressed
                // above, which never calls super.
                dialog.setContentView(dialogView)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContextViewForAnimation(dialogView)

                // Stretches the window to fill the screen and sets FLAG_FULLSCREEN; if window is
                // null this block is skipped.
                dialog.window?.apply {
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                }
            }
            return dialog
        }
    }
}
