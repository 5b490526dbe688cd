/*
 * A Gson-parsed, Parcelable holder for order benefits: the user's coupons, plus the amount to pay
 * and the deductible amount when coins are used. It is written as the list, then two longs, and
 * the parcel constructor reads back in that same order.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BenefitsData(
        @SerializedName("user_coupons")
        val userCouponsList: ArrayList<CashierCouponsItem>,
        /**
         * 使用币后的支付金额
         */
        @SerializedName("actual_amount_with_bytecoin")
        val actualAmountWithCoins: Long,
    /**
     * 可抵扣币金额
     */
        @SerializedName("bytecoin_deduction_amount")
        val coinsDeductionAmount: Long
) : Parcelable {

    /**
     * The !! makes unparceling throw if the list reads back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(CashierCouponsItem)!!,
            parcel.readLong(),
            parcel.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeTypedList(userCouponsList)
        dest?.writeLong(actualAmountWithCoins)
        dest?.writeLong(coinsDeductionAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Parcelable machinery can find the factory.
     */
    companion object CREATOR : Parcelable.Creator<BenefitsData> {
        override fun createFromParcel(parcel: Parcel): BenefitsData {
            return BenefitsData(parcel)
        }

        override fun newArray(size: Int): Array<BenefitsData?> {
            return arrayOfNulls(size)
        }
    }
}
