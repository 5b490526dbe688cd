/*
 * Customer service for the host and the drawer: the contact phone, e-mail and online hours, and
 * the online customer service page.
 */
package com.bytedance.ttgame.tob.optional.union.customer.api;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface ICustomerService extends IService {
    String getCustomerServicePhone();

    String getCustomerEmail();

    String getOnlineServiceTime();

    void openCustomerService(Context context);
}
