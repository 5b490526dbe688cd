/*
 * Shows a plain screen built from the shared activity_default layout. Its single text view names
 * this activity, so each launch can be identified on screen when comparing launch modes.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.BaseActivity
import jaldalix.plugin.union.R

/**
 * Declared open, unlike its sibling screens, so other activities may extend it and inherit this
 * onCreate.
 */
open class SingleInstanceFirstActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ZeusTransformUtils.mapRes(R.layout.activity_default, "layout", "activity_default"))
        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_default_activity, "id", "tv_default_activity"))?.text = ZeusTransformUtils.preCheckCast("Single Instance First Activity", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
    }
}
