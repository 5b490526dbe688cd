/*
 * The union cashier for one order PayManager created (extra order_id, its CashierSession): the pay
 * channels (PayChannelAdapter), the order's coupons (CashierItemList) and coins, and the amount to
 * pay after them (PayOrder). Pay hands the order to the cashier SDK (CashierLauncher) with a
 * CashierCallbackImpl; for WeChat the PayStatusCheckDialog shows while the result is awaited.
 * Leaving before a result answers the caller with the cancel code.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui

import android.database.DataSetObserver
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayOrder

import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.optional.union.CashierCallbackImpl
import jaldalix.optional.union.CashierInfo
import jaldalix.optional.union.CashierItemList
import jaldalix.optional.union.CashierLauncher
import jaldalix.optional.union.PayChannelAdapter
import jaldalix.optional.union.PayErrorInfo
import jaldalix.optional.union.PayManager
import jaldalix.optional.union.PayRequestData
import jaldalix.optional.union.PayResultCode
import jaldalix.optional.union.PayStatusCheckDialog
import jaldalix.optional.union.UnionSdkManager

import org.json.JSONObject

import java.util.Locale

class CashierActivity : FragmentActivity() {

    private var session: PayManager.CashierSession? = null
    private lateinit var channelAdapter: PayChannelAdapter
    private lateinit var amountView: TextView
    private var coinsBox: CheckBox? = null
    private var couponIndex = -1
    private var statusDialog: PayStatusCheckDialog? = null

    /**
     * Set once the caller has its answer, so it is answered only once.
     */
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val current = PayManager.sessions[intent.getStringExtra(EXTRA_ORDER_ID) ?: ""]
        if (current == null) {
            finish()
            return
        }
        session = current

        val cashierInfo = CashierInfo()
        val payManager = PayManager()
        for (payType in intArrayOf(CashierInfo.PAY_TYPE_ALIPAY, CashierInfo.PAY_TYPE_WECHAT)) {
            if (payManager.isPayChannelSupported(payType, 0)) {
                cashierInfo.payChannels.add(CashierInfo.PayChannel(payType, cashierInfo.payChannels.isEmpty()))
            }
        }

        val padding = (resources.displayMetrics.density * 16).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
        root.addView(TextView(this).apply {
            text = current.payInfo.productName ?: current.payInfo.productId
            textSize = 18f
            setTextColor(0xFF222222.toInt())
        })
        amountView = TextView(this).apply {
            textSize = 24f
            setTextColor(0xFF222222.toInt())
        }
        root.addView(amountView)

        channelAdapter = PayChannelAdapter(this, cashierInfo.payChannels)
        channelAdapter.setSingleSelect(false)
        val channelList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        channelAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = showChannels(channelList)
        })
        showChannels(channelList)
        root.addView(channelList)

        addBenefits(root, current)

        root.addView(Button(this).apply {
            text = "Pay"
            setOnClickListener { pay() }
        })
        setContentView(ScrollView(this).apply {
            isFillViewport = true
            addView(root)
        })
        showAmount()
    }

    /**
     * Binds each pay channel into its row of the list (the row bound before, so a pick redraws it in
     * place); a tap on a row picks the channel.
     */
    private fun showChannels(list: LinearLayout) {
        for (position in 0 until channelAdapter.count) {
            val row = channelAdapter.getView(position, list.getChildAt(position), list)
            if (row.parent == null) {
                row.setOnClickListener { channelAdapter.setSelectedPosition(position) }
                list.addView(row)
            }
        }
    }

    /**
     * The coupons of the order ("no coupon" first) and the coins switch, when the order has them.
     */
    private fun addBenefits(root: LinearLayout, current: PayManager.CashierSession) {
        val benefits = current.benefits ?: return
        val items = CashierItemList("Coupons")
        benefits.userCouponsList.forEach { items.addCoupon(it) }
        if (items.count > 1) {
            val group = RadioGroup(this)
            for (position in 0 until items.count) {
                val item = items.getItem(position)
                if (item is String) {
                    root.addView(TextView(this).apply { text = item })
                    continue
                }
                val coupon = item as CashierCouponsItem
                group.addView(RadioButton(this).apply {
                    id = View.generateViewId()
                    text = String.format(Locale.US, "Coupon %d: pay %s", coupon.id, yuan(coupon.actualAmount))
                    setOnClickListener {
                        couponIndex = position - 1
                        showAmount()
                    }
                })
            }
            group.addView(RadioButton(this).apply {
                id = View.generateViewId()
                text = "No coupon"
                isChecked = true
                setOnClickListener {
                    couponIndex = -1
                    showAmount()
                }
            })
            root.addView(group)
        }
        if (benefits.coinsDeductionAmount > 0) {
            coinsBox = CheckBox(this).apply {
                text = "Use coins (" + yuan(benefits.coinsDeductionAmount) + " off)"
                setOnCheckedChangeListener { _, _ -> showAmount() }
            }
            root.addView(coinsBox)
        }
    }

    private fun selectedChannel(): CashierInfo.PayChannel? {
        return channelAdapter.getItem(channelAdapter.selectedPosition) as CashierInfo.PayChannel?
    }

    private fun requestData(current: PayManager.CashierSession): PayRequestData {
        val manager = UnionSdkManager.getInstance()
        return PayRequestData(current.payInfo, current.benefits, couponIndex, coinsBox?.isChecked == true,
            selectedChannel()?.payType ?: CashierInfo.PAY_TYPE_ALIPAY, 0, manager.getUniqueId(), manager.getExtraId())
    }

    private fun showAmount() {
        val current = session ?: return
        amountView.text = yuan(PayOrder(requestData(current)).actualAmount.toLong())
    }

    private fun pay() {
        val current = session ?: return
        val channel = selectedChannel() ?: return
        val order = PayOrder(requestData(current))
        val orderInfo = JSONObject()
        orderInfo.put("order_id", current.orderId)
        orderInfo.put("out_order_id", current.outOrderId)
        orderInfo.put("product_id", order.productId)
        orderInfo.put("product_name", order.productName)
        orderInfo.put("cp_order_id", order.cpOrderId)
        orderInfo.put("amount", order.amount)
        orderInfo.put("actual_amount", order.actualAmount)
        orderInfo.put("coupon_id", order.couponId ?: 0L)
        orderInfo.put("use_coins_amount", order.useCoinsAmount)
        orderInfo.put("pay_channel", order.payChannel)
        orderInfo.put("pay_subway", order.paySubway)
        if (channel.payType == CashierInfo.PAY_TYPE_WECHAT) {
            statusDialog = PayStatusCheckDialog(this, "Checking the payment result…", object : PayStatusCheckDialog.StatusCheckListener {
                override fun onCheckStatus(title: String?) {
                    launchCashier(current, orderInfo)
                }

                override fun onCancelled() {
                    answer(current, null)
                }
            })
            statusDialog?.show()
        } else {
            launchCashier(current, orderInfo)
        }
    }

    private fun launchCashier(current: PayManager.CashierSession, orderInfo: JSONObject) {
        CashierLauncher.launch(this, orderInfo, CashierCallbackImpl(current.payInfo, current.orderId, current.outOrderId,
            object : IPayCallback<PayResult> {
                override fun onSuccess(result: PayResult) {
                    answer(current, result)
                }

                override fun onFailure(result: PayResult) {
                    answer(current, result)
                }
            }))
    }

    /**
     * Gives the caller the result (null: the user left, answered as a cancel) and closes the cashier.
     */
    private fun answer(current: PayManager.CashierSession, result: PayResult?) {
        if (answered) {
            return
        }
        answered = true
        PayManager.sessions.remove(current.orderId)
        statusDialog?.takeIf { it.isShowing }?.dismiss()
        if (result == null) {
            val code = PayResultCode.CODE_USER_CANCELLED
            current.callback.onFailure(PayResult.newRocketErrorPayResult(code, PayErrorInfo.getErrorMessage(code) ?: ""))
        } else if (result.code == PayResultCode.CODE_SUCCESS) {
            current.callback.onSuccess(result)
        } else {
            current.callback.onFailure(result)
        }
        finish()
    }

    override fun onBackPressed() {
        session?.let { answer(it, null) }
        super.onBackPressed()
    }

    override fun onDestroy() {
        session?.let { answer(it, null) }
        super.onDestroy()
    }

    private fun yuan(cents: Long): String {
        return String.format(Locale.US, "¥%d.%02d", cents / 100, cents % 100)
    }

    companion object {
        const val EXTRA_ORDER_ID = "order_id"
    }
}
