/*
 * Outcome of a payment handed to the host: a code (0 is success), a message, and the game's order
 * and product ids.
 */
package com.bytedance.ttgame.tob.optional.union.api.pay;

public class PayResult {
    public int code;
    public String message;
    private String gameOrderId;
    private String gameProductId;

    public static PayResult newSuccessPayResult() {
        PayResult result = new PayResult();
        result.code = 0;
        result.message = "success";
        return result;
    }

    /**
     * A failure reported by the cashier, with its code and message.
     */
    public static PayResult newRocketErrorPayResult(int code, String message) {
        PayResult result = new PayResult();
        result.code = code;
        result.message = message;
        return result;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    @Override
    public String toString() {
        return "PayResult{code=" + code + ", message='" + message + "', gameOrderId='" + gameOrderId
                + "', gameProductId='" + gameProductId + "'}";
    }
}
