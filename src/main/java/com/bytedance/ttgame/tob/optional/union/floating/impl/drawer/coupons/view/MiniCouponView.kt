/*
 * Renders a small coupon made of two stacked TextViews: a discount line on top and a condition
 * line below. bindCoupon sets both lines' colours from availability and picks the text from the
 * coupon type. Amounts arrive as integers and are scaled for display: prices are divided by 100
 * and discount rates by 10. The amount part of the top line is sized through an AbsoluteSizeSpan.
 * A lazily created map lets child views be looked up repeatedly without searching the view tree
 * each time.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.common.utility.UIUtils

import jaldalix.optional.union.MathExtend
import jaldalix.plugin.union.R

import java.util.HashMap

class MiniCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val discountView: TextView
    private val conditionView: TextView
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.union_drawer_view_mini_coupon, this)
        orientation = VERTICAL
        discountView = findViewById(R.id.tv_discount)
        conditionView = findViewById(R.id.tv_condition)
    }

    /**
     * Only DISCOUNT_TYPE uses the rate format. Every other type, including ORIGINAL_TYPE, shows a
     * reduce amount, and only ORIGINAL_TYPE hides the condition value.
     */
    fun bindCoupon(type: Int, amountValue: Int, conditionValue: Int, available: Boolean) {
        if (available) {
            discountView.setTextColor(context.resources.getColor(R.color.union_drawer_color_red2))
            discountView.setBackgroundResource(R.drawable.union_drawer_bg_mini_coupon_available_top)
            conditionView.setTextColor(context.resources.getColor(R.color.union_drawer_color_red2))
            conditionView.setBackgroundResource(R.drawable.union_drawer_bg_mini_coupon_available_bottom)
        } else {
            discountView.setTextColor(context.resources.getColor(R.color.union_drawer_color_999))
            discountView.setBackgroundResource(R.drawable.union_drawer_bg_mini_coupon_unavailable_top)
            conditionView.setTextColor(context.resources.getColor(R.color.union_drawer_color_999))
            conditionView.setBackgroundResource(R.drawable.union_drawer_bg_mini_coupon_unavailable_bottom)
        }

        when (type) {
            ORIGINAL_TYPE -> {
                conditionView.text = context.getString(R.string.union_drawer_vip_coupons_without_condition)
            }
            else -> {
                conditionView.text =
                    context.getString(R.string.union_drawer_vip_coupons_condition, formatPrice(conditionValue))
            }
        }
        val spannableString: SpannableString = if (type == DISCOUNT_TYPE) {
            val amountText = formatDiscountRate(amountValue)
            SpannableString(
                context.getString(R.string.union_drawer_vip_coupons_discount_rate, amountText)
            ).apply {
                // The text size comes from the raw value, not the displayed text. For example, 85
                // is measured as "85" (20sp) even though "8.5" is what is shown. The span covers
                // the first amountText.length characters of the formatted string.
                setSpan(AbsoluteSizeSpan(measureTextSize(amountValue.toString())), 0, amountText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            val amountText = formatPrice(amountValue)
            SpannableString(
                context.getString(R.string.union_drawer_vip_coupons_reduce_amount, amountText)
            ).apply {
                // The span starts at index 1, so it skips the first character of the formatted
                // string and then covers the amount's characters.
                setSpan(AbsoluteSizeSpan(measureTextSize(amountText)), 1, amountText.length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        discountView.text = spannableString
    }

    /**
     * Text longer than two characters gets 14sp and anything shorter gets 20sp. For example,
     * "12.5" gets 14sp and "8" gets 20sp.
     */
    private fun measureTextSize(text: String): Int {
        val sp = if (text.length > 2) 14f else 20f
        return UIUtils.sp2px(context, sp).toInt()
    }

    /**
     * Divides by 10 and drops the decimal for whole numbers. For example, 80 becomes "8" and 85
     * becomes "8.5".
     */
    private fun formatDiscountRate(rate: Int): String {
        return if (rate % 10 == 0) {
            "${rate / 10}"
        } else {
            (rate / 10f).toString()
        }
    }

    /**
     * The scale is the number of decimals that are actually needed. For example, 1200 gives scale
     * 0 and "12"; 1250 gives scale 1 and "12.5"; 1234 gives scale 2 and "12.34".
     */
    private fun formatPrice(price: Int): String {
        val scale = when {
            price % 100 == 0 -> 0
            price % 10 == 0 -> 1
            else -> 2
        }
        // Zero or negative prices are formatted as 0.0.
        val formatted = (if (price > 0) price.div(100.0) else 0.0)
        return MathExtend.round(formatted.toString(), scale)
    }

    /**
     * 根据ViewId查找子节点View并做缓存
     */
    fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // A null result from findViewById is also stored. Because a missing entry reads as null
        // too, ids that are not found are looked up again on every call.
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * Call this when child views are replaced, because cached references are never refreshed
     * otherwise.
     */
    fun clearViewCache() {
        viewCache?.run {
            clear()
        }
    }

    /**
     * These are the values bindCoupon compares its type argument against.
     */
    companion object {
        const val DISCOUNT_TYPE = 1
        const val REDUCE_TYPE = 2
        const val ORIGINAL_TYPE = 3
    }
}
