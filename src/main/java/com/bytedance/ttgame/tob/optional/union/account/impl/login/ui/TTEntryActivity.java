/*
 * Starts an authorization through AuthViewModel and lets TTEntryResultObserver turn the result into
 * a finished activity. onCreate gets the view model stored under TTServiceImpl.class, attaches the
 * observer to its result LiveData, and only then calls loginByToutiao with the launch intent and
 * getAuthType. The observer is bound to this activity's lifecycle.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.os.Bundle;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.TTServiceImpl;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.AuthViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.optional.union.BaseAuthActivity;

public class TTEntryActivity extends BaseAuthActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Class authActivityClass;

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "35234de7b09af369878de1ff50d29a7a") != null) {
            return;
        }
        super.onCreate(bundle);
        // The instance that is stored under TTServiceImpl.class is used through the AuthViewModel
        // type.
        AuthViewModel authViewModel = (AuthViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(this).get(TTServiceImpl.class), AuthViewModel.class, "jaldalix.plugin.union");
        authViewModel.getResultLiveData().observe(this, new TTEntryResultObserver(this));
        authViewModel.loginByToutiao(getIntent(), getAuthType());
    }

    @Override // android.app.Activity
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f1d7ad2cb1080451403698381db686a3") != null) {
            return;
        }
        super.onResume();
    }

    @Override // jaldalix.optional.union.BaseAuthActivity
    public String getAuthType() {
        return "Toutiao";
    }
}
