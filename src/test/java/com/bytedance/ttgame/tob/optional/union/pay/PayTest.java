/*
 * Tests IUnionService.pay from the order request, through the cashier, to the result callback. The
 * server data adds a third coupon and sets every coupon threshold to zero. payAndAwaitCashier
 * calls pay, then polls the game's started activities until a CashierActivity intent appears; the
 * test builds the cashier from that intent and drives its views. Every answer lands in results,
 * and paid orders also reach successes through the pay-success listener. Two reflective helpers
 * reach inside: payBillingAnswer replaces the billing answer queued on the main looper with a
 * success, and sdkLogs reads the plug-in's logged events.
 */
package com.bytedance.ttgame.tob.optional.union.pay;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity;

import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.impl.CoreDataService;

import jaldalix.optional.union.AccountResponseManager;
import jaldalix.optional.union.CashierCallback;
import jaldalix.optional.union.LoginFlow;
import jaldalix.optional.union.PayResultCode;
import jaldalix.optional.union.UnionSdkManager;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: IUnionService.pay creates the order at the server, opens the cashier and answers the billing result. */
public class PayTest extends LoginFlow {
    static {    // a third coupon, and all three within reach of the 6-yuan order
        // Set in the static block so the data is in place before any test of the class starts; the
        // added coupon has batch id 103 and amount 100.
        System.setProperty("union.server.data", serverData(data -> {
            data.getAsJsonArray("coupons").add(JsonParser.parseString("{\"batch_id\": 103, \"activity_id\": 1, \"level\": 1, \"type\": 2, \"title\": \"1 off\", "
                    + "\"amount\": 100, \"threshold\": 0, \"package_name\": \"\", \"download_url\": \"\", \"status\": 0}"));
            // Runs after the add, so the new coupon's threshold is zeroed too and all three
            // coupons apply to the 600-cent order.
            data.getAsJsonArray("coupons").forEach(c -> c.getAsJsonObject().addProperty("threshold", 0));
        }));
    }

    /**
     * Both callback methods append here in arrival order, so element 0 is the first answer,
     * whatever its outcome.
     */
    private final List<PayResult> results = new ArrayList<>();
    private final List<PayResult> successes = new ArrayList<>();

    /**
     * Success and failure are recorded alike; tests tell them apart by the result's code.
     */
    private final IPayCallback<PayResult> callback = new IPayCallback<PayResult>() {
        @Override
        public void onSuccess(PayResult result) {
            results.add(result);
        }

        @Override
        public void onFailure(PayResult result) {
            results.add(result);
        }
    };

    private IUnionService union() {
        return ServiceManager.getService(IUnionService.class);
    }

    /** A phone login as the player does it. */
    private void login() {
        assertEquals(1, phoneLogin("13800000025").ok.size());
    }

    /**
     * A null id also makes the name null, which the invalid-parameter test relies on; type and
     * quantity are always 1.
     */
    private static PayInfo product(String id, int cents, String cpOrderId) {
        PayInfo info = new PayInfo();
        info.productId = id;
        info.productName = id == null ? null : "Product " + id;
        info.productType = 1;
        info.productNumber = 1;
        info.amountInCent = cents;
        info.cpOrderId = cpOrderId;
        return info;
    }

    /** Pays and returns the cashier started for the order the server made. */
    private Intent payAndAwaitCashier(PayInfo info) {
        // pay does not hand back the cashier; the test finds it among the activities the game
        // started.
        union().pay(game, info, callback);
        Intent[] cashier = new Intent[1];
        // The assignment inside the condition keeps the found intent, since await only sees the
        // boolean.
        await("cashier for " + info.productId, () -> (cashier[0] = nextCashier()) != null);
        return cashier[0];
    }

    /** The next cashier the game started, passing over other screens. */
    private Intent nextCashier() {
        // Takes started intents one by one and discards non-cashier ones, so every call consumes
        // what it passes over. Returns null once the queue is empty.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(CashierActivity.class.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void payCreatesOrdersAndTheCashierAnswersUnpaid() throws Exception {
        login();
        // The three coupons are taken first so that the cashier later lists all three.
        TransparentActivity drawer = openDrawer(TransparentActivity.PAGE_COUPONS);     // the player takes the three coupons
        ViewGroup coupons = drawer.findViewById(R.id.rv_coupon_list);
        await("coupons", () -> coupons.getChildCount() == 3);
        // Sends coupons 0, 1 and 2 from the list; the await below waits for all three to appear in
        // my coupons.
        for (int i = 0; i < 3; i++) {
            coupons.getChildAt(i).findViewById(R.id.btn_send).performClick();
        }
        await("coupons taken", () -> ((ViewGroup) drawer.findViewById(R.id.rv_my_coupons)).getChildCount() == 3);
        // Installing this package on the shadow package manager makes its channel available,
        // giving the two channels checked below.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // successes receives only paid orders; this test ends unpaid, so the list must stay empty.
        union().setPaySuccessListener(successes::add);
        Intent first = payAndAwaitCashier(product("gems-60", 600, "cp-1"));
        Intent second = payAndAwaitCashier(product("gems-300", 3000, "cp-2"));
        // Both orders are created before any cashier opens, and their order ids must differ.
        String firstOrder = first.getStringExtra(CashierActivity.EXTRA_ORDER_ID);
        assertTrue(firstOrder, firstOrder.startsWith("order-"));
        assertNotEquals(firstOrder, second.getStringExtra(CashierActivity.EXTRA_ORDER_ID));

        // Only the first order's cashier is opened; the second intent is used only for its order
        // id.
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, first).setup().get();
        // Layout happens while the looper idles, which is why view heights are checked only after
        // this call.
        shadowOf(Looper.getMainLooper()).idle();     // laid out on Robolectric's small default screen
        View root = cashier.findViewById(android.R.id.content);
        assertTrue(texts(root).contains("Product gems-60"));
        assertTrue(texts(root).contains("¥6.00"));
        // Three rows starting with "Coupon " correspond to the three coupons taken above.
        assertEquals(3, texts(root).stream().filter(t -> t.startsWith("Coupon ")).count());
        views(root, Button.class).forEach(b -> assertTrue(b.getText() + " has a height", b.getHeight() > 0));
        // Channels are found through the parents of their title views, which are the rows that
        // take the click.
        List<View> channels = views(root, TextView.class).stream().filter(t -> t.getId() == R.id.tv_pay_title)
                .map(t -> (View) t.getParent()).collect(Collectors.toList());
        assertEquals("Alipay and WeChat (installed)", 2, channels.size());
        // Walking backwards leaves channel 0 selected when Pay is clicked. Each click must check
        // that row's own radio button.
        for (int i = channels.size() - 1; i >= 0; i--) {    // Alipay picked last, for the pay below
            assertTrue("channel " + i + " has a height", channels.get(i).getHeight() > 0);
            channels.get(i).performClick();
            assertTrue("channel " + i + " picked", channels.get(i).<RadioButton>findViewById(R.id.rb_pay).isChecked());
        }
        find(root, CheckBox.class).performClick();     // the server offers 200 cents of coins
        // 600 cents minus 200 cents of coins leaves 400, shown as ¥4.00.
        assertTrue(texts(root).contains("¥4.00"));

        button(root, "Pay").performClick();
        await("pay result", () -> !results.isEmpty());
        // Without a paid answer the cashier reports user-cancelled and finishes, and the success
        // listener is never called.
        assertEquals(PayResultCode.CODE_USER_CANCELLED, results.get(0).code);
        assertTrue(cashier.isFinishing());
        assertTrue(successes.isEmpty());
        // cashier_unpaid must appear among the events the plug-in logged.
        assertTrue(sdkLogs().stream().anyMatch(l -> "cashier_unpaid".equals(l.event)));

        // getRiskControlInfo returns a JSON string carrying the current user's user_id and
        // sdk_open_id.
        JSONObject risk = new JSONObject(union().getRiskControlInfo());
        assertEquals(AccountResponseManager.getInstance().getCurrentUser().getUserId(), risk.getLong("user_id"));
        assertEquals(AccountResponseManager.getInstance().getCurrentUser().getSdkOpenId(), risk.getString("sdk_open_id"));
    }

    @Test
    public void paidOrderReachesCallbackAndSuccessListener() {
        login();
        union().setPaySuccessListener(successes::add);
        Intent intent = payAndAwaitCashier(product("gems-60", 600, "cp-9"));
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
        button(cashier.findViewById(android.R.id.content), "Pay").performClick();
        // Swaps the queued unpaid answer for a success. It has to run after the Pay click and
        // before the looper processes that message.
        payBillingAnswer();

        await("pay result", () -> !results.isEmpty());
        assertEquals(PayResultCode.CODE_SUCCESS, results.get(0).code);
        // The result carries back the game's order id and product id from the PayInfo passed to
        // pay.
        assertEquals("cp-9", results.get(0).getGameOrderId());
        assertEquals("gems-60", results.get(0).getGameProductId());
        assertEquals(1, successes.size());
    }

    @Test
    public void payWithoutProductIdIsRefusedBeforeAnyOrder() {
        // Runs without a login: the missing product id is rejected synchronously, so results has
        // its one entry as soon as pay returns.
        union().pay(game, product(null, 600, "cp-4"), callback);
        assertEquals(1, results.size());
        assertEquals(PayResultCode.CODE_PARAM_INVALID, results.get(0).code);
        // Idling first lets any posted start run, so a null from nextCashier shows that no cashier
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextCashier());
    }

    /** The billing stand-in answers unpaid; here the test takes its queued answer and answers paid instead. */
    private static void payBillingAnswer() {
        try {
            // Walks the main looper's pending messages through MessageQueue's private mMessages
            // head and each Message's next link.
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
                Runnable r = m.getCallback();
                // Messages without a Runnable are skipped. For the others, the first field of the
                // runnable's class holding a CashierCallback is taken as the queued billing
                // answer.
                for (Field f : r == null ? new Field[0] : r.getClass().getDeclaredFields()) {
                    if (CashierCallback.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        CashierCallback answer = (CashierCallback) f.get(r);
                        // The runnable is removed from its handler so the unpaid answer never
                        // runs; the same callback then gets onSuccess directly.
                        m.getTarget().removeCallbacks(r);
                        answer.onSuccess();
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Reached only when no queued runnable holds a CashierCallback.
        throw new AssertionError("no billing answer queued");
    }

    /** The events the plug-in's session logged (it keeps the host's core-data service of the class's first start). */
    private static List<CoreDataService.Log> sdkLogs() {
        try {
            // Reads the first UnionSdkManager field typed as ICoreDataService on the singleton.
            // The cast requires it to be the host's CoreDataService, whose logs list is returned.
            for (Field f : UnionSdkManager.class.getDeclaredFields()) {
                if (ICoreDataService.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return ((CoreDataService) f.get(UnionSdkManager.getInstance())).logs;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no core-data service");
    }
}
