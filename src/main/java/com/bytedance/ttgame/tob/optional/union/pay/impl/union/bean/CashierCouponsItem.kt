/*
 * One of the user's coupons for an order, as the order's benefits list it: its id and the amounts
 * to pay with it, without and with coins, plus the coin amount it then deducts.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CashierCouponsItem(
        @SerializedName("id")
        val id: Long,
        @SerializedName("actual_amount")
        val actualAmount: Long,
        @SerializedName("actual_amount_with_bytecoin")
        val actualAmountWithCoins: Long,
        @SerializedName("bytecoin_deduction_amount")
        val coinsDeductionAmount: Long
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(actualAmount)
        dest.writeLong(actualAmountWithCoins)
        dest.writeLong(coinsDeductionAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CashierCouponsItem> {
        override fun createFromParcel(parcel: Parcel): CashierCouponsItem {
            return CashierCouponsItem(parcel)
        }

        override fun newArray(size: Int): Array<CashierCouponsItem?> {
            return arrayOfNulls(size)
        }
    }
}
