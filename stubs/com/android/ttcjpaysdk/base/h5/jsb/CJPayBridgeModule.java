// Stand-in for the pay SDK's JS-bridge module of its H5 cashier (the class the generated index
// BridgeIndex_gamelive_cjpay lists): pay starts the cashier for the page's order, which answers
// unpaid; invokePayCallback gives the page the outcome of the last pay; checkAppInstalled tells
// whether a package is installed.
package com.android.ttcjpaysdk.base.h5.jsb;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;

import jaldalix.optional.union.BridgeContext;
import jaldalix.optional.union.BridgeResult;
import jaldalix.optional.union.CashierCallback;
import jaldalix.optional.union.CashierLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayBridgeModule {
    private volatile JSONObject lastResult;

    BridgeResult pay(BridgeContext context, JSONObject params) {
        Activity activity = ActivityLifecycleManager.getInstance().getTopActivity();
        if (activity == null) {
            return BridgeResult.ResultBuilder.failure("no activity");
        }
        lastResult = null;
        CashierLauncher.launch(activity, params, new CashierCallback() {
            @Override
            public void onSuccess() {
                record(0, "success");
            }

            @Override
            public void onCancel() {
                record(104, "cancel");
            }

            @Override
            public void onPayFailed() {
                record(102, "failed");
            }
        });
        return BridgeResult.ResultBuilder.success(new JSONObject(), "pay started");
    }

    BridgeResult invokePayCallback(BridgeContext context, JSONObject params) {
        JSONObject result = lastResult;
        return result == null ? BridgeResult.ResultBuilder.failure("no pay result")
                : BridgeResult.ResultBuilder.success(result, "pay result");
    }

    BridgeResult checkAppInstalled(BridgeContext context, JSONObject params) {
        Activity activity = ActivityLifecycleManager.getInstance().getTopActivity();
        boolean installed = false;
        if (activity != null && params != null && !params.optString("package_name").isEmpty()) {
            try {
                activity.getPackageManager().getPackageInfo(params.optString("package_name"), 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        JSONObject data = new JSONObject();
        try {
            data.put("installed", installed);
        } catch (JSONException e) {
            return BridgeResult.ResultBuilder.failure(e.getMessage());
        }
        return BridgeResult.ResultBuilder.success(data, "");
    }

    private void record(int code, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
        } catch (JSONException e) {
            return;
        }
        lastResult = result;
    }
}
