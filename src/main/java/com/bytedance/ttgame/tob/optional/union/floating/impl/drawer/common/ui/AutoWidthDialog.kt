/*
 * Base of the drawer's small dialogs: shows the layout the subclass names, with no title, at the
 * width it computes (wrapped height).
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

abstract class AutoWidthDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun getDialogWidth(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
