/*
 * Shows the shared activity_default layout with its text view set to name this activity. This lets
 * a tester see which screen is on top after launching it.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.BaseActivity
import jaldalix.plugin.union.R

class SingleInstanceSecondActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById; if the id is absent, the ?. call leaves the
        // text unchanged.
        setContentView(ZeusTransformUtils.mapRes(R.layout.activity_default, "layout", "activity_default"))
        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_default_activity, "id", "tv_default_activity"))?.text = ZeusTransformUtils.preCheckCast("Single Instance Second Activity", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
    }
}
