/*
 * Remembers that a Douyin login was started and from which login page, so that LoginActivity,
 * created again when the Douyin app returns, reopens that page.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import jaldalix.android.arch.lifecycle.ViewModel;

public class DouyinCompatibilityViewModel extends ViewModel {
    private boolean compatMode;
    private Class<?> fragmentClass;

    public boolean isCompatMode() {
        return compatMode;
    }

    public void setCompatibilityEnabled(boolean enabled) {
        compatMode = enabled;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public void setSourceFragment(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
