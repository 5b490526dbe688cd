/*
 * Popup window for one update message: when PopupManager shows it with an id, that id and the
 * stored content go to UpdateNoticeLauncher, which opens the notice screen.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import jaldalix.optional.union.UpdateNoticeLauncher

class UpdatePopupWindow(private val content: String): PopupManager.IPopupWindow {

    override fun onShow(id: Int) {
        UpdateNoticeLauncher.launchUpdateNotice(id, content)
    }
}
