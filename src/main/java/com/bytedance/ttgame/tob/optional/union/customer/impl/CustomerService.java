/*
 * Customer service: the contact phone (the cloud config's contact "mobile" when it gives one,
 * else the customer_config setting), the e-mail and the online hours from the customer_config
 * setting, and the online customer service page, opened as an SDK web page.
 */
package com.bytedance.ttgame.tob.optional.union.customer.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;

import org.json.JSONObject;

import jaldalix.optional.union.CloudManager;
import jaldalix.optional.union.CustomerConfig;
import jaldalix.optional.union.CustomerServiceConstants;
import jaldalix.plugin.union.R;

public class CustomerService implements ICustomerService {

    @Override
    public String getCustomerServicePhone() {
        try {
            String contactInfo = CloudManager.getInstance().getContactInfo();
            if (!TextUtils.isEmpty(contactInfo)) {
                String mobile = new JSONObject(contactInfo).optString("mobile");
                if (!TextUtils.isEmpty(mobile)) {
                    return mobile;
                }
            }
        } catch (Exception ignore) {
            // No cloud config yet, or no JSON in it: the setting's phone is used.
        }
        return CustomerConfig.getInstance().contactPhone;
    }

    @Override
    public String getCustomerEmail() {
        return CustomerConfig.getInstance().contactEmail;
    }

    @Override
    public String getOnlineServiceTime() {
        return CustomerConfig.getInstance().onlineServiceTime;
    }

    @Override
    public void openCustomerService(Context context) {
        if (context == null) {
            return;
        }
        ServiceManager.getService(IWebViewService.class).showWebView(context,
                context.getString(R.string.union_sdk_customer_service_online),
                CustomerServiceConstants.CUSTOMER_SERVICE_URL);
    }
}
