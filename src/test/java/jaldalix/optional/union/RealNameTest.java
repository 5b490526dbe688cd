/*
 * Tests real-name verification through IAccountService against the test server. query turns the
 * LiveData from requestRealNameInfo into a blocking read of the response's UserInfo. One test
 * switches to an unverified account, submits the health real-name page first with an empty ID
 * number and then with a valid one, checks the callback, isRealNameVerify, getAgeType and the
 * queried status, then verifies another account through startRealName. The other test calls
 * RealNameValidator directly.
 */
package jaldalix.optional.union;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import host.PluginTest;
import jaldalix.android.arch.lifecycle.LiveData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 13: real-name verification through the health real-name page, the status query, isVerify / getAgeType. */
public class RealNameTest extends PluginTest {

    private static UserInfo query(IAccountService account) {
        LiveData<ApiResponse<Response<UserInfo>>> call = account.requestRealNameInfo();
        AtomicReference<ApiResponse<Response<UserInfo>>> answer = new AtomicReference<>();
        // observeForever delivers without a lifecycle owner, and the AtomicReference carries the
        // value out of the observer so await can see when it has arrived.
        call.observeForever(answer::set);
        await("real-name status", () -> answer.get() != null);
        return answer.get().body.data;
    }

    @Test
    public void submittedNameAndIdAreVerifiedAndChangeTheStatus() {
        IAccountService account = ServiceManager.getService(IAccountService.class);
        // Switches the current account to a fresh server login, so the checks start from not
        // verified, age type 0 and status step "verify".
        SwitchAccountTest.makeCurrent(SwitchAccountTest.serverLogin("unverified"));
        assertFalse(account.isRealNameVerify());
        assertEquals(0, account.getAgeType());
        assertEquals("verify", query(account).step);

        List<String> results = new ArrayList<>();
        account.healthRealNameVerify(game, "Verify to keep playing", true, true, "test", new IAccountCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult r) { results.add("success " + r.code); }
            public void onFailed(UserInfoResult r) { results.add("failed " + r.code); }
        });
        HealthActivity page = launchNext(HealthActivity.class);
        View root = page.getWindow().getDecorView();
        // Fields are taken in the order views returns them: the first EditText is the name, the
        // second the ID number, and the first Button is submit.
        List<EditText> inputs = views(root, EditText.class);
        Button submit = views(root, Button.class).get(0);
        // an empty ID number is refused on the page: no request, a toast, the page stays
        inputs.get(0).setText("张三");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(jaldalix.plugin.union.R.string.union_sdk_real_name_authentication_params_fail),
                ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isEnabled());
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
        // name and a valid ID number (born 2000) are accepted by the server
        inputs.get(1).setText("11010120000101123X");
        submit.performClick();
        await("verification", () -> !results.isEmpty());
        // Exactly one callback result is expected, success with code 0; the page then finishes and
        // both the account and the server report age type 3.
        assertEquals("[success 0]", results.toString());
        assertTrue(page.isFinishing());
        assertTrue(account.isRealNameVerify());
        assertEquals(3, account.getAgeType());
        UserInfo status = query(account);
        assertEquals("done", status.step);
        assertEquals(3, status.ageType);

        // the host's own call for another account, each argument where IAccountService.startRealName says
        SwitchAccountTest.makeCurrent(SwitchAccountTest.serverLogin("host-call"));
        List<Object> answers = new ArrayList<>();
        // The birth year is set 12 years before the current one, so the 18-character ID number
        // "110101" + year + "0101123X" belongs to a 12-year-old whichever year the test runs.
        String born = String.valueOf(java.time.Year.now().getValue() - 12);
        account.startRealName(game, null, "host", "李四", RealNameStep.VERIFY, "110101" + born + "0101123X", new ICallback<Object>() {
            public void onSuccess(Object info) { answers.add(info); }
            public void onFailed(Object info) { answers.add("failed"); }
        });
        await("host verification", () -> !answers.isEmpty());
        assertEquals(1, ((UserInfo) answers.get(0)).ageType);   // a minor of 12
        assertEquals(1, account.getAgeType());
    }

    @Test
    public void validatorChecksTheNameAndTheIdNumberFormat() {
        assertTrue(RealNameValidator.isValidRealName("张三", "11010120000101123X"));
        // the name: ideographs and the middle dot only
        assertFalse(RealNameValidator.isValidRealName("Zhang San", "110101200001011234"));
        assertFalse(RealNameValidator.isValidRealName("", "110101200001011234"));
        // the ID number: letters and digits, at most 18 of them, not empty
        assertFalse(RealNameValidator.isValidRealName("张三", ""));
        // Nineteen characters, one over the limit.
        assertFalse(RealNameValidator.isValidRealName("张三", "1101012000010112345"));
        // Eighteen characters, but one is a hyphen, so this fails the letters-and-digits rule
        // rather than the length.
        assertFalse(RealNameValidator.isValidRealName("张三", "110101-20000101123"));
    }
}
