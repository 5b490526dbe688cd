/*
 * Routes two kinds of WebView chrome events to collaborators. Page titles go to an optional
 * ChromeListener after the base class has handled them. File-chooser requests go to a FileChooser
 * that IWebViewService builds for an activity. Every method except the getter first offers its
 * arguments to PatchProxy.proxy and skips its own body when that returns non-null. Incoming
 * objects pass through ZeusTransformUtils.wrapperContextForParams under the key
 * "jaldalix.plugin.union", and only the returned object is stored or forwarded.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.just.agentweb.WebChromeClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.FileChooser;
import jaldalix.optional.union.ChromeListener;

/**
 * Forwards page titles to an optional ChromeListener and sends file-chooser requests to a
 * FileChooser. File choosing does nothing until setupChooseFilePresenter has run.
 */
public class GChromeClient extends WebChromeClient {
    /**
     * Static, so one value is shared by all instances; each guarded method hands it to
     * PatchProxy.proxy along with its arguments and a fixed per-method string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setChromeListener runs; onReceivedTitle checks it before forwarding.
     */
    private ChromeListener mChromeListener;
    /**
     * Protected, so a subclass may also assign it; while it is null every openFileChooser overload
     * returns without opening anything.
     */
    protected FileChooser mChooseFilePresenter;


    /**
     * Looks up IWebViewService through ServiceManager and casts it with
     * ZeusTransformUtils.preCheckCast, then asks its internal service for a chooser bound to the
     * wrapped activity. Each call replaces any earlier chooser.
     */
    public void setupChooseFilePresenter(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false,
                "49cbd2718ce0929ea6b7e6e141d6f29f") != null) {
            return;
        }
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(act, Activity.class, "jaldalix.plugin.union");
        mChooseFilePresenter = ((IWebViewService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IWebViewService.class), IWebViewService.class, "jaldalix.plugin.union")).getInternalService().createFileChooser(activity);
    }

    public void setChromeListener(ChromeListener chromeListener) {
        if (PatchProxy.proxy(new Object[]{chromeListener}, this, changeQuickRedirect, false,
                "e53fabae6dd8a35f789533becda4d4f8") != null) {
            return;
        }
        mChromeListener = (ChromeListener) ZeusTransformUtils.wrapperContextForParams(chromeListener, ChromeListener.class, "jaldalix.plugin.union");
    }

    /**
     * Not guarded by PatchProxy; returns null until setupChooseFilePresenter has run.
     */
    public FileChooser getChooseFilePresenter() {
        return mChooseFilePresenter;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false,
                "96e1455b03415b5f016e9769d5a696ab") != null) {
            return;
        }
        // The base class sees the title before the listener does.
        super.onReceivedTitle(view, title);
        if (mChromeListener != null) {
            mChromeListener.onReceivedTitle(view, title);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        if (PatchProxy.proxy(new Object[]{uploadFile}, this, changeQuickRedirect, false,
                "128915979a003cc0f9c3248ea8a53ac9") != null) {
            return;
        }
        // The callback is wrapped before the null check, so the wrap runs even when no chooser
        // exists.
        ValueCallback<Uri> uploadFile1 = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(uploadFile, ValueCallback.class, "jaldalix.plugin.union");
        if (null == mChooseFilePresenter) {
            return;
        }
        mChooseFilePresenter.openSingleFileChooserWithType(uploadFile1, "*/*", null);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (PatchProxy.proxy(new Object[]{uploadFile, acceptType, capture}, this, changeQuickRedirect, false,
                "2388d7bbbc037daed1fce52cf043f483") != null) {
            return;
        }
        ValueCallback<Uri> uploadFile1 = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(uploadFile, ValueCallback.class, "jaldalix.plugin.union");
        if (null == mChooseFilePresenter) {
            return;
        }
        if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
            mChooseFilePresenter.openSingleFileChooser(uploadFile1);
        } else {
            mChooseFilePresenter.openSingleFileChooserWithType(uploadFile1, "*/*", capture);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (PatchProxy.proxy(new Object[]{uploadMsg, acceptType}, this, changeQuickRedirect, false,
                "1da33325caae94ce07413cd187c125d1") != null) {
            return;
        }
        ValueCallback uploadMsg1 = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(uploadMsg, ValueCallback.class, "jaldalix.plugin.union");
        if (null == mChooseFilePresenter) {
            return;
        }
        if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
            mChooseFilePresenter.openSingleFileChooser(uploadMsg1);
        } else {
            mChooseFilePresenter.openSingleFileChooserWithType(uploadMsg1, "*/*", null);
        }
    }

}
