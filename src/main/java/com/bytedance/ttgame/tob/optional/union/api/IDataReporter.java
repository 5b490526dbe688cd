/*
 * Analytics events the game reports through the plug-in: login requests and results, account
 * access, product creation, check-out and pay requests. DataReporter implements it.
 */
package com.bytedance.ttgame.tob.optional.union.api;

public interface IDataReporter {
    void onEventLoginRequest(String method);

    void onEventLogin(String method, boolean isSuccess);

    void onEventAccessAccount(String accountType, boolean isSuccess);

    void onEventCreateProductRequest(String productType, String productName, String productId, int productNumber);

    void onEventCheckOut(String productType, String productName, String productId, int productNumber,
                         String currency, boolean isSuccess, int totalAmount);

    void onEventPayRequest(String productType, String productName, String productId, int productNumber,
                           String currency, boolean isSuccess, int totalAmount);
}
