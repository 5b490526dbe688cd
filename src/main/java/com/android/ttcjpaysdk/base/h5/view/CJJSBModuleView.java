/*
 * Declares what a hosting view must provide: showing and hiding loading, reporting page status and
 * login failure, controlling back navigation and drag-back, closing or opening web views, updating
 * title and visibility, and supplying host info, app id and merchant id.
 */
package com.android.ttcjpaysdk.base.h5.view;

import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;

import jaldalix.optional.union.LoginFailureResult;

import java.util.List;
import java.util.Map;

public interface CJJSBModuleView {
    void showLoadingView();

    void hideLoadingView();

    void onExecuteCloseCallback(String callback);

    void sendPageStatus(int status, String message, String data);

    void loginFailure(LoginFailureResult loginResult);

    void upateSwitchDragback(int enable);

    void setBlockNativeBack();

    void updateWebviewInfo(String info);

    void executeBackBlock(String title, String message, int type, String confirmText, String cancelText, String callback);

    void disableHistory();

    void closeWebviews(List<String> webviews);

    void closeWebView(int type);

    void openPageByscheme(CJWebviewInfoBean webviewInfo);

    boolean isSupportScheme(String scheme);

    void updateWebViewVisibility();

    Intent getViewOpenIntent(CJWebviewInfoBean webviewInfo, CJPayHostInfo hostInfo);

    CJPayHostInfo getHostInfo();

    String getAppId();

    String getMerchantId();

    /**
     * Unlike the other update methods, this one returns a string map to the caller, and its keys
     * are defined by implementations.
     */
    Map<String, String> updateWebviewTitle(String title, String color);
}
