/*
 * Shows a plain activity that reuses the shared default layout and sets its one text label to
 * "Single Top Second Activity". onCreate first offers the call to PatchProxy. If a non-null result
 * comes back, the whole body, including super.onCreate, is skipped.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.BaseActivity
import jaldalix.plugin.union.R

class SingleTopSecondActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                "89e41d3fd1e2501c27c3d006fe6e3a2d"
            ) != null
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // The layout and view ids go through mapRes together with their resource type and name, so
        // the ids used are the ones ZeusTransformUtils returns.
        setContentView(ZeusTransformUtils.mapRes(R.layout.activity_default, "layout", "activity_default"))
        val textView = ZeusTransformUtils.preCheckCast(
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_default_activity, "id", "tv_default_activity")),
            TextView::class.java,
            "jaldalix.plugin.union"
        ) as TextView?
        textView?.text = ZeusTransformUtils.preCheckCast(
            "Single Top Second Activity",
            CharSequence::class.java,
            "jaldalix.plugin.union"
        ) as CharSequence
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
