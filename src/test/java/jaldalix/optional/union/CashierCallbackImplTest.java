/*
 * Checks how the cashier callback turns each payment outcome into a result code and message for
 * the game, reaches the game's callback only once per callback object, and adds a pay_result entry
 * to the host's core log for each outcome. Answers from all cashiers collect in one list, so each
 * step reads its newest entry.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.impl.CoreDataService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.PluginTest;

import static org.junit.Assert.assertEquals;

/** The cashier outcome mapping: codes and messages to the caller, one answer per order, the pay_result report. */
public class CashierCallbackImplTest extends PluginTest {
    /**
     * Shared by every cashier the test builds, in the order the outcomes were answered.
     */
    private final List<PayResult> answers = new ArrayList<>();

    private CashierCallbackImpl cashierFor(String cpOrderId) {
        PayInfo info = new PayInfo();
        info.productId = "gems-60";
        info.amountInCent = 600;
        info.cpOrderId = cpOrderId;
        // "order-1" is the order id the pay_result report is checked for below.
        return new CashierCallbackImpl(info, "order-1", "out-1", new IPayCallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                answers.add(result);
            }

            @Override
            public void onFailure(PayResult result) {
                answers.add(result);
            }
        });
    }

    private CoreDataService.Log lastPayReport() {
        List<CoreDataService.Log> reports = new ArrayList<>();
        // Keeps only pay_result entries of the host's shared log and returns the newest, so
        // reports from earlier steps don't matter.
        Host.core.logs.stream().filter(l -> "pay_result".equals(l.event)).forEach(reports::add);
        return reports.get(reports.size() - 1);
    }

    /**
     * A fresh cashier per outcome keeps the one-answer rule from hiding a code; the code comes
     * from the newest answer.
     */
    private int codeOf(java.util.function.Consumer<CashierCallbackImpl> outcome) {
        outcome.accept(cashierFor("cp-x"));
        return answers.get(answers.size() - 1).code;
    }

    @Test
    public void outcomesMapToCodesAndOnlyTheFirstReachesTheCaller() throws Exception {
        CashierCallbackImpl cancelled = cashierFor("cp-1");
        cancelled.onCancel();
        // A second outcome on the same cashier must not add an answer: the size stays 1 although
        // onSuccess follows onCancel.
        cancelled.onSuccess();
        assertEquals(1, answers.size());
        assertEquals(PayResultCode.CODE_USER_CANCELLED, answers.get(0).code);
        assertEquals("payment cancelled", answers.get(0).message);
        assertEquals("success", lastPayReport().params.getString("result"));  // later outcomes are still reported

        // Failed gives 102, network error 107, invalid params 101 and timeout 109; the timeout is
        // last, so it is what the report checks below see.
        assertEquals(102, codeOf(CashierCallbackImpl::onPayFailed));
        assertEquals(107, codeOf(CashierCallbackImpl::onNetworkError));
        assertEquals(101, codeOf(CashierCallbackImpl::onInvalidParams));
        assertEquals(109, codeOf(CashierCallbackImpl::onTimeout));
        assertEquals("fail", lastPayReport().params.getString("result"));
        assertEquals(109, lastPayReport().params.getInt("code"));
        assertEquals("order-1", lastPayReport().params.getString("order_id"));

        cashierFor("cp-6").onSuccess();
        PayResult paid = answers.get(answers.size() - 1);
        assertEquals(PayResultCode.CODE_SUCCESS, paid.code);
        assertEquals("cp-6", paid.getGameOrderId());
        assertEquals("gems-60", paid.getGameProductId());
    }
}
