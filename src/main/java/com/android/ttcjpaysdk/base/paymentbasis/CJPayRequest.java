/*
 * Turns a payment response JSON into a flat request object, reading fields from the "sdk_info" and
 * "trade_info" objects under "data". When both objects are present it also builds validateStr, a
 * sorted name=value string joined by "&". Any parsing error is printed and the partly filled
 * request is returned, so callers get an object rather than an exception.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPairObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CJPayRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appId;
    public String callbackUrl;
    public String cmbAppId;
    public String cmbRequestData;
    public String nonceStr;
    public String orderInfo;
    public String partnerId;
    public String pkg;
    public String prepayId;
    public String sign;
    public String signType;
    public String timestamp;
    public String ttSign;
    public String ttSignType;
    /**
     * Set from data.pay_way first, then overwritten by trade_info.way whenever trade_info exists,
     * defaulting to 1 there; for {"pay_way":3,"trade_info":{}} the result is 1.
     */
    public int type;
    public String url;
    public String validateStr;

    /**
     * Fields stay null when their source object is missing; inside a present sdk_info or
     * trade_info, absent keys become empty strings through optString.
     */
    public static CJPayRequest parse(String json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, "4440f9fd0e8a6a7fe9fedff5d94e3164");
        if (proxyResult != null) {
            return (CJPayRequest) proxyResult.result;
        }
        CJPayRequest request = new CJPayRequest();
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data != null) {
                JSONObject sdkInfo = data.optJSONObject("sdk_info");
                JSONObject tradeInfo = data.optJSONObject("trade_info");
                if (data.has("pay_way")) {
                    // A non-numeric pay_way throws here and jumps to the catch, so none of the
                    // later fields are read.
                    request.type = data.getInt("pay_way");
                }
                if (sdkInfo != null) {
                    request.sign = sdkInfo.optString("sign");
                    request.pkg = sdkInfo.optString("package");
                    request.timestamp = sdkInfo.optString("timestamp");
                    request.partnerId = sdkInfo.optString("partner_id");
                    // Each of these four fields falls back to the key without the underscore when
                    // the first key is missing or empty.
                    if (TextUtils.isEmpty(request.partnerId)) {
                        request.partnerId = sdkInfo.optString("partnerid");
                    }
                    request.appId = sdkInfo.optString("app_id");
                    if (TextUtils.isEmpty(request.appId)) {
                        request.appId = sdkInfo.optString("appid");
                    }
                    request.prepayId = sdkInfo.optString("prepay_id");
                    if (TextUtils.isEmpty(request.prepayId)) {
                        request.prepayId = sdkInfo.optString("prepayid");
                    }
                    request.nonceStr = sdkInfo.optString("nonce_str");
                    if (TextUtils.isEmpty(request.nonceStr)) {
                        request.nonceStr = sdkInfo.optString("noncestr");
                    }
                    request.signType = sdkInfo.optString("sign_type");
                    request.orderInfo = sdkInfo.optString("order_info");
                    request.url = sdkInfo.optString("url");
                    // Read from "appid" only, without any fallback, so it can differ from appId
                    // when both keys are present.
                    request.cmbAppId = sdkInfo.optString("appid");
                    request.cmbRequestData = sdkInfo.optString("from_html");
                }
                if (tradeInfo != null) {
                    request.ttSign = tradeInfo.optString("tt_sign");
                    request.callbackUrl = tradeInfo.optString("call_back_url");
                    request.type = tradeInfo.optInt("way", 1);
                    request.ttSignType = tradeInfo.optString("tt_sign_type");
                }
                if (!(sdkInfo == null || tradeInfo == null)) {
                    // Build "name=value&..." from the sdk sign and the trade info fields, sorted by name
                    List<CJPairObject> pairs = new ArrayList<>();
                    // Works on a copy so the removals below leave tradeInfo untouched; tt_sign and
                    // tt_sign_type are kept out of the string.
                    JSONObject tradeCopy = new JSONObject(tradeInfo.toString());
                    // The sdk sign always goes in under the name "sign", even when trade_info also
                    // has a sign key.
                    pairs.add(new CJPairObject("sign", request.sign));
                    tradeCopy.remove("tt_sign");
                    tradeCopy.remove("tt_sign_type");
                    Iterator<String> keys = tradeCopy.keys();
                    while (keys.hasNext()) {
                        String key = (String) ZeusTransformUtils.preCheckCast(keys.next(), String.class, "jaldalix.plugin.union");
                        // Keys are lowercased and values are read as strings. Example: sign "S"
                        // with trade_info {"way":1,"Amount":"5","tt_sign":"X"} gives
                        // "amount=5&sign=S&way=1".
                        pairs.add(new CJPairObject(key.toLowerCase(), tradeCopy.optString(key, "")));
                    }
                    Collections.sort(pairs, new Comparator<CJPairObject>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public int compare(CJPairObject first, CJPairObject second) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, "f608926591b467b0dcbcb537ec3d65b4");
                            if (result != null) {
                                return (Integer) result.result;
                            }
                            // Plain case-sensitive comparison of names. Collections.sort is
                            // stable, so equal names keep insertion order and the sdk sign stays
                            // ahead of a lowercase "sign" from trade_info.
                            return first.getName().compareTo(second.getName());
                        }
                    });
                    StringBuilder builder = new StringBuilder();
                    boolean isFirst = true;
                    for (CJPairObject pair : pairs) {
                        // The separator goes before every pair except the first, so there is no
                        // leading or trailing "&".
                        if (!isFirst) {
                            builder.append("&");
                        }
                        builder.append(pair.getName());
                        builder.append("=");
                        builder.append(pair.getValue());
                        isFirst = false;
                    }
                    request.validateStr = builder.toString();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return request;
    }
}
