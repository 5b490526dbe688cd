/*
 * Holds a payment status reply, and Gson maps the log_id key onto logId through its annotation.
 * The nested PayStatus carries a numeric status plus a pay time and turns the status into yes/no
 * checks. Its message constants are read once from the PayStatusMessages singleton when the class
 * is first loaded.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import jaldalix.optional.union.PayStatusMessages;

public class WXPayStatusResponse {

    public int code;

    public String message;

    public PayStatus data;

    @SerializedName("log_id")
    public String logId;

    /**
     * Each of the four predicates matches one exact code. A status such as 1002, or any unlisted
     * value, makes all of them return false, so callers must compare status directly for those
     * codes.
     */
    public static class PayStatus {

        public static final int ORDER_CREATE_SUCCESS = 0;

        public static final int PAY_SUCCESS = 2;

        public static final int CANCEL_DUE_TO_TIMEOUT = 5;

        public static final int QUERY_CANCEL = 1001;

        public static final int EMPTY_RESPONSE = 1002;
        
        public static final int RECEIVE_ERROR = 1003;
        
        public static final int PAY_FAILED = 99;

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String ORDER_CREATE_SUCCESS_MSG = PayStatusMessages.getInstance().orderCreateSuccessMsg;

        public static final String PAY_SUCCESS_MSG = PayStatusMessages.getInstance().paySuccessMsg;

        public static final String CANCEL_DUE_TO_TIMEOUT_MSG = PayStatusMessages.getInstance().cancelDueToTimeoutMsg;

        public static final String PAY_FAILED_MSG = PayStatusMessages.getInstance().payFailedMsg;

        public static final String PAY_CANCEL_MSG = PayStatusMessages.getInstance().payCancelMsg;

        public static final String EMPTY_RESPONSE_MSG = PayStatusMessages.getInstance().emptyResponseMsg;

        public static final String RECEIVE_ERROR_MSG = PayStatusMessages.getInstance().receiveErrorMsg;

        public static final String UNKNOWN_ERROR_MSG = PayStatusMessages.getInstance().unknownErrorMsg;

        /**
         * The predicates below read this value. For example, status 2 makes isPaySuccessful true
         * and the other three false.
         */
        public int status;
        /**
         * Bound from the pay_time key of the reply.
         */
        @SerializedName("pay_time")
        public long payTime;

        public boolean isPaySuccessful() {
            return status == PAY_SUCCESS;
        }

        public boolean isOrderCreateSuccess() {
            return status == ORDER_CREATE_SUCCESS;
        }

        public boolean isTimeout() {
            return status == CANCEL_DUE_TO_TIMEOUT;
        }

        public boolean isPayError() {
            return status == PAY_FAILED;
        }
    }
}
