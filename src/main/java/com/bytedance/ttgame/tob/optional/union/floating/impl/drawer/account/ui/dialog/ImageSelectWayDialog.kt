/*
 * Shows a dialog with three choices (two ways to pick an image, plus cancel) above a fragment.
 * Picking one of the two image options passes the fragment and the callback to the account
 * service's user-info editor. The callback then gets the resulting File. The shouldCallCancel flag
 * links onClick to dismiss(), so the onCancel lambda runs only when the dialog closes without an
 * image option being chosen.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bytedance.common.utility.UIUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.ui.AutoWidthDialog

import jaldalix.android.support.v4.app.Fragment
import jaldalix.optional.union.FileSelector
import jaldalix.plugin.union.R

import java.io.File

/**
 * The constructor needs the fragment to already have a context, because fragment.context!! throws
 * a NullPointerException otherwise.
 */
class ImageSelectWayDialog(
        private val fragment: Fragment,
        private val callback: FileSelector.Callback<File>,
        private val onCancel: () -> Unit)
    : AutoWidthDialog(fragment.context!!),
        View.OnClickListener {

    /**
     * This starts true and is cleared only by the two image options, so the cancel button and any
     * other path through dismiss() still report a cancel.
     */
    private var shouldCallCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_photos).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_album).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_dialog_image_select_way
    }

    /**
     * The density-independent size is converted to pixels and then truncated. For example, at
     * density 2 landscape gives 347 and portrait gives 55.
     */
    override fun getDialogWidth(): Int {
        val resources = context.resources
        val width = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            UIUtils.dip2Px(context, 173.5f)
        } else {
            UIUtils.dip2Px(context, 27.5f)
        }
        return width.toInt()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_photos -> {
                // The flag is cleared before dismiss() runs at the end of onClick, so that closing
                // this dialog does not also fire onCancel.
                shouldCallCancel = false
                fragment.activity?.let {
                    // The only difference between the two options is the second argument: 1 here
                    // and 0 for tv_album. The choice itself is made inside pickFile.
                    ServiceManager.getService(IAccountService::class.java).getUserInfoEditor()
                            .pickFile(fragment, 1, callback)
                }
            }
            R.id.tv_album -> {
                shouldCallCancel = false
                fragment.activity?.let {
                    ServiceManager.getService(IAccountService::class.java).getUserInfoEditor()
                            .pickFile(fragment, 0, callback)
                }
            }
        }
        // Every click closes the dialog, including clicks on tv_cancel and on views that match no
        // branch.
        dismiss()
    }

    /**
     * super.dismiss() runs first, and onCancel is then called when the flag is still set.
     */
    override fun dismiss() {
        super.dismiss()
        if (shouldCallCancel) {
            onCancel()
        }
    }

}
