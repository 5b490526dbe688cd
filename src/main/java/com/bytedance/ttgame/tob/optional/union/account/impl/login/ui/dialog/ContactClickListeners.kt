/*
 * Click handlers of the customer-service rows of AccountForbiddenDialog: the QQ row copies the QQ
 * number and says so, the phone row opens the dialer with the number.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast

class QQClickListener(private val context: Context, private val qq: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("qq", qq))
        CustomToast.showToast(context, "QQ: $qq")
    }
}

class PhoneClickListener(private val mobile: String, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
