/*
 * Implements the account module's IThirdPartyAuthInnerService. Login refresh, callback
 * registration and callback removal pass their arguments on after wrapping them.
 * getThirdPartyAuthResult always returns a result object: LoginDelegate's nullable auth data
 * becomes either a success result or a failure result. The companion's changeQuickRedirect is the
 * one piece of state, read by every method's patch check.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl

import android.content.Context
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthCallback
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthInnerService
import com.bytedance.ttgame.tob.optional.union.api.ThirdPartyAuthResult
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.LoginDelegate

/**
 * Forwards third-party auth calls to LoginDelegate, first rewrapping caller-supplied objects for
 * the jaldalix.plugin.union plugin. Each method runs its own body only when PatchProxy.proxy returns
 * null.
 */
class ThirdPartyOAuthInnerService : IThirdPartyAuthInnerService {

    override fun loginForAuthUpdate(context: Context, callback: IAccountCallback<UserInfoResult>) {
        // A non-null PatchProxy result means a patch handled the call, so the quiet login refresh
        // is skipped entirely.
        if (PatchProxy.proxy(arrayOf<Any?>(context, callback), this, changeQuickRedirect, false,
                "01030fa9b1373f47024d39717ec4e2f9") != null) {
            return
        }
        // Shadowing the parameters with wrapped copies makes every later line use the plugin-side
        // objects; the unchecked cast throws ClassCastException if the wrapper returns another
        // type.
        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java,
            "jaldalix.plugin.union") as Context
        val callback = ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback::class.java,
            "jaldalix.plugin.union") as IAccountCallback<UserInfoResult>
        // LoginDelegate receives only the wrapped context and callback, never the caller's
        // originals.
        LoginDelegate.getInstance().loginQuietRefresh(context, callback)
    }

    override fun getThirdPartyAuthResult(): ThirdPartyAuthResult {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            "32e1216a0a8df87853448565809f2353")
        if (result != null) {
            // The patched value is cast without a check, so a patch must supply a
            // ThirdPartyAuthResult.
            return result.result as ThirdPartyAuthResult
        }
        // Present data gives code 0 with an empty message; null data gives code -1111, message
        // "get failed" and a null payload, so callers never get null back.
        return LoginDelegate.getInstance().getThirdPartyAuthData()?.let {
            ThirdPartyAuthResult(0, "", it)
        } ?: ThirdPartyAuthResult(-1111, "get failed", null)
    }

    override fun registerThirdPartyAuthCallback(thirdPartyAuthCallback: IThirdPartyAuthCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(thirdPartyAuthCallback), this, changeQuickRedirect, false,
                "2ecbb8098c0e5849db364cfe20b1ced7") != null) {
            return
        }
        // The callback is wrapped before registration, so LoginDelegate gets the wrapped object
        // rather than the caller's instance.
        LoginDelegate.getInstance().registerAuthCallback(ZeusTransformUtils.wrapperContextForParams(thirdPartyAuthCallback,
            IThirdPartyAuthCallback::class.java, "jaldalix.plugin.union") as IThirdPartyAuthCallback)
    }

    override fun unRegisterThirdPartyAuthCallback(thirdPartyAuthCallback: IThirdPartyAuthCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(thirdPartyAuthCallback), this, changeQuickRedirect, false,
                "f47d3872c13ef8540f228a9c202201f2") != null) {
            return
        }
        // Removal likewise hands LoginDelegate a freshly wrapped object, not the caller's
        // instance.
        LoginDelegate.getInstance().unregisterAuthCallback(ZeusTransformUtils.wrapperContextForParams(thirdPartyAuthCallback,
            IThirdPartyAuthCallback::class.java, "jaldalix.plugin.union") as IThirdPartyAuthCallback)
    }

    companion object {
        /**
         * Exposed as a static field so all four methods read the same value as their patch lookup
         * argument.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
