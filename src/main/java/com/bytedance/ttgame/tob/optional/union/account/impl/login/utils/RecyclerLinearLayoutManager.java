/*
 * Vertical LinearLayoutManager for the switch-account popup; it carries the most height the list
 * may take (200dp there), past which the list scrolls.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.content.Context;

import jaldalix.android.support.v7.widget.LinearLayoutManager;

public class RecyclerLinearLayoutManager extends LinearLayoutManager {
    private final int maxHeight;

    public RecyclerLinearLayoutManager(Context context, int maxHeight) {
        super(context, VERTICAL, false);
        this.maxHeight = maxHeight;
    }
}
