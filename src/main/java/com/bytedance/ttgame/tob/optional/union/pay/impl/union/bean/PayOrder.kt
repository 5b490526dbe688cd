/*
 * Turns a PayRequestData into an order, copying its fields and working out the amount to charge
 * from the chosen coupon and the coins flag. Amounts from a coupon take priority over the
 * benefit-level coin amounts.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean

import jaldalix.optional.union.PayRequestData

data class PayOrder(
    val params: PayRequestData,
    val payChannel: Int,
    val paySubway: Int,
    val sdkOpenId: String?,
    val mobileAccessToken: String?
) {
    val cpOrderId: String? = params.cpOrderId()

    val amount: Int = params.amount()

    /**
     * Stays equal to amount unless the init block finds a coupon or coins to apply.
     */
    var actualAmount: Int= amount
    var couponId: Long? = null

    /**
     * 使用币数额（非币数量）
     */
    var useCoinsAmount : Long = 0

    /**
     * Example: with two coupons, couponIndex 1 and coins on, couponId, useCoinsAmount and
     * actualAmount all come from coupon 1. With couponIndex -1 and coins on, they come from the
     * benefits data.
     */
    init {
        val couponsList = params.benefitsData()?.userCouponsList
        // An empty list or an index outside 0..size-1 leaves no coupon selected.
        if (!couponsList.isNullOrEmpty() && params.couponIndex() in 0 until couponsList.size) {
            couponId = couponsList[params.couponIndex()].id
            if(params.isUseCoins()){
                //使用币
                useCoinsAmount = couponsList[params.couponIndex()].coinsDeductionAmount.toLong()
                actualAmount = couponsList[params.couponIndex()].actualAmountWithCoins.toInt()
            }
            else
                actualAmount = couponsList[params.couponIndex()].actualAmount.toInt()
        } else if(params.isUseCoins()){
            useCoinsAmount = params.benefitsData()?.coinsDeductionAmount ?: 0
            // If benefitsData is null, actualAmount keeps the original amount and the coin amount
            // stays 0.
            actualAmount = params.benefitsData()?.actualAmountWithCoins?.toInt() ?: actualAmount
        }
    }

    val productId: String? = params.productId()
    val productDesc: String? = params.productDesc()
    val productName: String? = params.productName()
    val callbackUrl: String? = params.callbackUrl()
    val extra: String? = params.extra()

    /**
     * Builds the channel, subway, open id and token from the same request.
     */
    constructor(payRequestData: PayRequestData) : this(
            payRequestData,
            payChannel = payRequestData.payChannel(),
            paySubway = payRequestData.paySubway(),
            sdkOpenId = payRequestData.sdkOpenId(),
            mobileAccessToken = payRequestData.mobileAccessToken()
    )
}
