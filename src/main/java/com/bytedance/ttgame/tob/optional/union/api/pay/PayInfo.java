/*
 * The game's purchase request: the product, how many, the amount in cents and the game's own order
 * id.
 */
package com.bytedance.ttgame.tob.optional.union.api.pay;

public class PayInfo {
    public String productId;
    public String productName;
    public int productType;
    public int productNumber;
    public int amountInCent;
    public String cpOrderId;

    @Override
    public String toString() {
        return "PayInfo{productId='" + productId + "', productName='" + productName + "', productType=" + productType
                + ", productNumber=" + productNumber + ", amountInCent=" + amountInCent + ", cpOrderId='" + cpOrderId + "'}";
    }
}
