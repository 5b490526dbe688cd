/*
 * Turns login, shop, payment and in-game progress happenings into analytics events, and holds no
 * mutable state. Most methods pass their arguments unchanged to GameReportHelper or
 * WhalerGameHelper. Four others build a JSONObject from the shared key constants and send it
 * through AppLog.onEventV3 under a custom event name with EVENT_VERSION. A payload that fails to
 * build is never sent, and each of these methods handles the failure in its own way: printed,
 * silently dropped, or logged as a warning under LOG_TAG. onEventPurchase and onEventQuest only
 * hand off to reportPurchaseEvent and reportQuestEvent, so payload changes belong in those report
 * methods.
 */
package jaldalix.optional.union

import com.bytedance.applog.AppLog
import com.bytedance.applog.game.GameReportHelper
import com.bytedance.applog.game.WhalerGameHelper
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.union.api.IDataReporter
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

object DataReporter : IDataReporter {

    /**
     * Passed as the version argument of all four AppLog.onEventV3 calls, so changing it affects
     * every custom event at once.
     */
    private const val EVENT_VERSION = 1

    /**
     * These custom event names are used only with AppLog.onEventV3 below; reports forwarded to the
     * helpers pass no event name from this object.
     */
    private const val LOGIN_REQUEST_EVENT = "dt_login_request"
    private const val CREATE_PRODUCT_REQUEST_EVENT = "dt_create_product_request"
    private const val PAY_REQUEST_EVENT = "dt_pay_request"

    /**
     * Unlike the dt_ names, this one is used by reportPurchaseEvent, whose payload also carries
     * the payment channel and order ids.
     */
    private const val PURCHASE_EVENT = "purchase"

    private const val KEY_METHOD = "method"// 登录方式
    private const val KEY_CONTENT_ID = "content_id"
    private const val KEY_CONTENT_TYPE = "content_type"
    private const val KEY_CONTENT_NAME = "content_name"
    private const val KEY_CONTENT_NUM = "content_num"
    private const val KEY_CURRENCY = "currency"
    /**
     * Paired with the strings yes or no rather than a JSON boolean, in both the pay request and
     * purchase payloads.
     */
    private const val KEY_IS_SUCCESS = "is_success"
    private const val KEY_CURRENCY_AMOUNT = "currency_amount"

    /**
     * Sends a single key, so method "guest" gives {"method":"guest"}; if building fails, the stack
     * trace is printed and no event is sent.
     */
    override fun onEventLoginRequest(method: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(KEY_METHOD, method)
            AppLog.onEventV3(LOGIN_REQUEST_EVENT, jsonObject, EVENT_VERSION)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Passes straight through to GameReportHelper; no payload or event name is built here.
     */
    override fun onEventLogin(method: String, isSuccess: Boolean) {
        GameReportHelper.onEventLogin(method, isSuccess)
    }

    override fun onEventAccessAccount(accountType: String, isSuccess: Boolean) {
        GameReportHelper.onEventAccessAccount(accountType, isSuccess)
    }

    /**
     * Has no override modifier, so it is an extra entry point beyond IDataReporter, callable only
     * on DataReporter itself and not through an IDataReporter reference.
     */
    fun onEventCreateGameRole(gameRoleId: String) {
        GameReportHelper.onEventCreateGameRole(gameRoleId)
    }

    fun onEventViewContent(productType: String, productName: String, productId: String) {
        GameReportHelper.onEventViewContent(productType, productName, productId)
    }

    fun onEventAddToFavorite(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        isSuccess: Boolean
    ) {
        GameReportHelper.onEventAddToFavorite(
            productType,
            productName,
            productId,
            productNumber,
            isSuccess
        )
    }

    fun onEventAddCart(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        isSuccess: Boolean
    ) {
        GameReportHelper.onEventAddCart(
            productType,
            productName,
            productId,
            productNumber,
            isSuccess
        )
    }

    /**
     * The payload holds content_type, content_name, content_num and content_id, and productNumber
     * stays a JSON number, so 3 is sent as 3, not "3"; on JSONException the request is simply not
     * reported.
     */
    override fun onEventCreateProductRequest(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(KEY_CONTENT_TYPE, productType)
            jsonObject.put(KEY_CONTENT_NAME, productName)
            jsonObject.put(KEY_CONTENT_NUM, productNumber)
            jsonObject.put(KEY_CONTENT_ID, productId)
            AppLog.onEventV3(CREATE_PRODUCT_REQUEST_EVENT, jsonObject, EVENT_VERSION)
        } catch (e: JSONException) {
            // the event is dropped when its payload can't be built
        }
    }

    /**
     * Forwards to GameReportHelper.onEventCheckOut with the two arguments after productNumber
     * fixed to false and the literal string "NULL" (not a null reference), so callers cannot set
     * them.
     */
    override fun onEventCheckOut(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int
    ) {
        GameReportHelper.onEventCheckOut(
            productType,
            productName,
            productId,
            productNumber,
            false,
            "NULL",
            currency,
            isSuccess,
            totalAmount
        )
    }

    /**
     * Uses the same four content keys as the create-product request, plus currency, is_success and
     * currency_amount; for isSuccess true and totalAmount 600 the payload gains "is_success":"yes"
     * and "currency_amount":600.
     */
    override fun onEventPayRequest(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(KEY_CONTENT_TYPE, productType)
            jsonObject.put(KEY_CONTENT_NAME, productName)
            jsonObject.put(KEY_CONTENT_NUM, productNumber)
            jsonObject.put(KEY_CONTENT_ID, productId)
            jsonObject.put(KEY_CURRENCY, currency)
            jsonObject.put(KEY_IS_SUCCESS, if (isSuccess) "yes" else "no")
            jsonObject.put(KEY_CURRENCY_AMOUNT, totalAmount)
            AppLog.onEventV3(PAY_REQUEST_EVENT, jsonObject, EVENT_VERSION)
        } catch (e: JSONException) {
            // the event is dropped when its payload can't be built
        }
    }

    fun onEventPurchase(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        paymentChannel: String,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int,
        cpOrderId: String
    ) {
        // orderId and outOrderId are passed empty, so the purchase payload still contains the
        // order_id and out_order_id keys.
        reportPurchaseEvent(
            productType, productName, productId, productNumber, paymentChannel, currency,
            isSuccess, totalAmount, cpOrderId, "", ""
        )
    }

    /**
     * Builds one object with eleven keys, where payment_channel and the three order-id keys are
     * inline literals rather than constants; a JSONException is logged as a warning and the event
     * is not sent.
     */
    fun reportPurchaseEvent(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        paymentChannel: String,
        currency: String,
        isSuccess: Boolean,
        currencyAmount: Int,
        cpOrderId: String,
        orderId: String,
        outOrderId: String
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(KEY_CONTENT_TYPE, productType)
            jsonObject.put(KEY_CONTENT_NAME, productName)
            jsonObject.put(KEY_CONTENT_ID, productId)
            jsonObject.put(KEY_CONTENT_NUM, productNumber)
            jsonObject.put("payment_channel", paymentChannel)
            jsonObject.put(KEY_CURRENCY, currency)
            jsonObject.put(KEY_IS_SUCCESS, if (isSuccess) "yes" else "no")
            jsonObject.put(KEY_CURRENCY_AMOUNT, currencyAmount)
            jsonObject.put("cp_order_id", cpOrderId)
            jsonObject.put("order_id", orderId)
            jsonObject.put("out_order_id", outOrderId)
            AppLog.onEventV3(PURCHASE_EVENT, jsonObject, EVENT_VERSION)
        } catch (e: JSONException) {
            ALogger.w(LOG_TAG, "JSON handle failed", e)
        }
    }

    fun onEventQuest(
        questId: String,
        questType: String,
        questName: String,
        questNumber: Int,
        isSucceed: Boolean,
        description: String
    ) {
        // Passes the same arguments in the same order, so any change to quest reporting belongs in
        // reportQuestEvent.
        reportQuestEvent(questId, questType, questName, questNumber, isSucceed, description)
    }

    fun reportQuestEvent(
        questId: String,
        questType: String,
        questName: String,
        questNumber: Int,
        isSucceed: Boolean,
        description: String
    ) {
        GameReportHelper.onEventQuest(
            questId,
            questType,
            questName,
            questNumber,
            isSucceed,
            description
        )
    }

    /********************************** 游戏相关埋点 ******************************************/
    /**
     * 升级上报
     */
    fun onEventUpdateLevel(level: Int) {
        GameReportHelper.onEventUpdateLevel(level)
    }

    /**
     * 经验值上报
     */
    fun onEventGainExp(level: Int, getExp: Int, method: String, afterLevel: Int) {
        // Each WhalerGameHelper call here gets a new empty HashMap as its last argument, so no
        // extra properties are attached.
        WhalerGameHelper.levelUp(level, getExp, method, afterLevel, HashMap())
    }

    /**
     * 上报获取金币
     */
    fun onEventGetCoins(coinType: String, method: String, coinNum: Int) {
        WhalerGameHelper.getCoins(coinType, method, coinNum, HashMap())
    }

    /**
     * 上报失去金币
     */
    fun onEventCostCoins(coinType: String, method: String, coinNum: Int) {
        WhalerGameHelper.costCoins(coinType, method, coinNum, HashMap())
    }

    /**
     * 副本开始
     */
    fun onEventStartPlay(ectypeName: String) {
        WhalerGameHelper.startPlay(ectypeName, HashMap())
    }

    /**
     * 副本完成
     */
    fun onEventEndPlay(ectypeName: String, result: String, duration: Int) {
        // Only the exact lowercase strings success, fail and uncompleted are matched; anything
        // else, such as FAIL or timeout, is reported as SUCCESS.
        val playResult = when (result) {
            "success" -> {
                WhalerGameHelper.Result.SUCCESS
            }
            "fail" -> {
                WhalerGameHelper.Result.FAIL
            }
            "uncompleted" -> {
                WhalerGameHelper.Result.UNCOMPLETED
            }
            else -> {
                WhalerGameHelper.Result.SUCCESS
            }
        }
        WhalerGameHelper.endPlay(ectypeName, playResult, duration, HashMap())
    }

    /**
     * Declared last but, as a const in this object, usable earlier; only the warning in
     * reportPurchaseEvent uses it.
     */
    private const val LOG_TAG = "DataReporter"
}
