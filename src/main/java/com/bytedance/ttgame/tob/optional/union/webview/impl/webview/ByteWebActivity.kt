/*
 * A concrete web activity that inherits all its behaviour unchanged from BaseWebActivity.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import jaldalix.optional.union.BaseWebActivity

class ByteWebActivity : BaseWebActivity()
