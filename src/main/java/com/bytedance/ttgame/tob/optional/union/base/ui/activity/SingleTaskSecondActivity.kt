/*
 * Shows the shared activity_default layout with its text view naming this activity. This
 * distinguishes it on screen from the first single-task screen, which uses identical layout.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.BaseActivity
import jaldalix.plugin.union.R

class SingleTaskSecondActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first so the text view can be found; a missing view is skipped by
        // the ?. call.
        setContentView(ZeusTransformUtils.mapRes(R.layout.activity_default, "layout", "activity_default"))
        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_default_activity, "id", "tv_default_activity"))?.text = ZeusTransformUtils.preCheckCast("Single Task Second Activity", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
    }
}
