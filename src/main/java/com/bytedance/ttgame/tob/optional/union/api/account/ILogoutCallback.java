/*
 * Tells the host that the player logged out from the floating drawer.
 */
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface ILogoutCallback {
    void onLogout();
}
