/*
 * Maps plugin activity classes onto stub activity classes while the application attaches its base
 * context. attachBaseContext first offers its argument to PatchProxy.proxy and does nothing at all
 * when that returns non-null. Otherwise it attaches a context wrapped by ZeusTransformUtils, then
 * makes thirty calls to registerZeusActivityStub, each pairing one stub class name with a freshly
 * built array of target class names. Every stub name uses the same package prefix and appears in
 * exactly one call, and no full target class name appears in two arrays. One stub carries thirty
 * targets, one carries four and the rest carry one each.
 */
package com.bytedance.ttgame.tob.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.ZeusApplication;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Registers each plugin activity class with the stub activity class that stands in for it. Every
 * call passes the key "jaldalix.plugin.union", the same key GChromeClient uses, so a change to it
 * must be made everywhere.
 */
public class PluginApplication extends ZeusApplication {
    /**
     * Static and shared by all instances; each guarded method hands it to PatchProxy.proxy
     * together with its arguments and a fixed per-method string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Registration happens only after super.attachBaseContext has returned. Each registration uses
     * its own newly built array, so the order of the calls below does not feed any value from one
     * call into the next.
     */
    @Override
    public void attachBaseContext(Context base) {
        // A non-null result returns before the super call, so in that case this method neither
        // attaches the base context nor registers any stub.
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false,
                "977b03b9e52aa4c11c629dc9bea5af52") != null) {
            return;
        }
        // The super call receives the wrapped context, not base itself.
        super.attachBaseContext((Context) ZeusTransformUtils.wrapperContextForParams(base, Context.class, "jaldalix.plugin.union"));

        // init ActivityStub
        String packageName = "com.bytedance.ttgame.tob.packer.union";
        // Both locals are reassigned in every block before use, so the null starting values are
        // never passed to a registration call.
        String realClassName = null;
        String[] targetClassNames = null;

        // Concatenating packageName, an empty string and the suffix gives the package prefix
        // followed by ".StubActivity$AppCompat_T_Behind_SingleTop1". The empty string adds
        // nothing, and the "$" form is the binary name of a nested class as Class.forName expects
        // it.
        realClassName = packageName + "" + ".StubActivity$AppCompat_T_Behind_SingleTop1";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity"
        };
        // Each block repeats the same three steps: set the stub name, build a new target array,
        // then register both with the plugin key. A new mapping should follow the same pattern
        // with a stub name not yet used in this method.
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompatActivity_NotchSupport";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        // The largest block: thirty target class names share this one stub. Two pairs of entries
        // share a simple class name but sit in different packages, so all thirty full names in the
        // array are still distinct.
        realClassName = packageName + "" + ".StubActivity$AppCompat_T";
        // The blank lines inside the initializer only group the entries; the array still has
        // thirty elements.
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity",
                "com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.GalleryViewPagerActivity",
                "com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity",
                "com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayTransActivity",
                "com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity",
                "com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardDetailActivity",
                "com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayAllBankCardActivity",
                "com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity",
                "com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayH5ActivateActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity",

                "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayFourElementsActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordVerPasswordActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayIDSelectorActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayRealNameAuthActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.auth.CJPayTwoElementsAuthActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySelectBankCardTypeActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.pay.CJPayNewCardActivity",

                "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardSmsFullActivity",
                "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayIndependentMainActivity",
                "com.android.ttcjpaysdk.facelive.view.CJPayFaceLiveSignActivity",
                "com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSUpdateCardInfoActivity",
                "com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity",
                "com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSAgreementActivity",
                "com.android.ttcjpaysdk.base.auth.activity.CJPayRealNameAuthActivity",
                "com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity",
                "com.android.ttcjpaysdk.thirdparty.front.cardlist.activity.CJPayFrontCardlistMethodActivity",
                "com.android.ttcjpaysdk.base.h5.CJPayH5Activity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        // A one-element array still goes through the same registration call. The stub name is what
        // separates this mapping from the other SingleTask-numbered ones.
        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTask4";
        targetClassNames = new String[]{
                "com.android.ttcjpaysdk.ocr.activity.OCRScanActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$Activity_T";
        targetClassNames = new String[]{
                "com.alipay.sdk.app.APayEntranceActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$Activity_T_NotchSupport";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        // Four targets share this stub, the only block besides the thirty-name one with more than
        // a single target.
        realClassName = packageName + "" + ".StubActivity$Activity";
        targetClassNames = new String[]{
                "com.android.ttcjpaysdk.thirdparty.demo.DemoActivity",
                "com.alipay.sdk.app.H5PayActivity",
                "com.alipay.sdk.app.H5AuthActivity",
                "com.bytedance.sdk.account.open.tt.impl.TTWebAuthorizeActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$Activity_Behind";
        targetClassNames = new String[]{
                "com.alipay.sdk.app.H5OpenAuthActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        // AppCompat_T_Behind is a different stub name from AppCompat_T_Behind_SingleTop1 in the
        // first block, so each gets its own registration and its own target.
        realClassName = packageName + "" + ".StubActivity$AppCompat_T_Behind";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        // SingleTop2 through SingleTop5 under AppCompat_T each appear in one block only;
        // SingleTop1 under AppCompat_T comes later, and two other stubs also end in SingleTop1.
        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTop2";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleInstance";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTop3";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTop4";
        targetClassNames = new String[]{
                "com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTop5";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.account.impl.task.ui.UserTaskActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$Activity_T_SingleInstance2";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        // The trailing comma after the only element is legal Java and leaves the array with length
        // one. The same holds for the other single-element arrays that end in a comma.
        realClassName = packageName + "" + ".StubActivity$Activity_Portrait";
        targetClassNames = new String[]{
                "com.ss.android.caijing.cjpay.env.permission.PermissionHandlerActivity",
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$Activity_T_SingleInstance1";
        targetClassNames = new String[]{
                "com.alipay.sdk.app.PayResultActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        // This is not the same stub as AppCompat_T_Behind_SingleTop1 from the first block, even
        // though both names end in SingleTop1.
        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTop1";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.AccountForbiddenActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$Activity_T_SingleTask";
        targetClassNames = new String[]{
                "com.alipay.sdk.app.AlipayResultActivity",
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTask2";
        targetClassNames = new String[]{
                "com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayInputPasswordActivity",
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTask3";
        targetClassNames = new String[]{
                "com.android.ttcjpaysdk.thirdparty.activity.CJPayLimitErrorActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        // Activity_T_SingleTop1 is a third name ending in SingleTop1, distinct from the two
        // AppCompat stubs with that ending.
        realClassName = packageName + "" + ".StubActivity$Activity_T_SingleTop1";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.update.impl.apk_force.ApkUpdateNoticeActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_Portrait";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTask1";
        targetClassNames = new String[]{
                "com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        // The last six blocks pair stubs whose names end in First or Second Activity with targets
        // whose simple names carry the same endings. Each is still one stub mapped to one target.
        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleInstanceFirstActivity";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleInstanceFirstActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleInstanceSecondActivity";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleInstanceSecondActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTaskFirstActivity";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleTaskFirstActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTaskSecondActivity";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleTaskSecondActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTopFirstActivity";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleTopFirstActivity"
        };
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");

        realClassName = packageName + "" + ".StubActivity$AppCompat_T_SingleTopSecondActivity";
        targetClassNames = new String[]{
                "com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleTopSecondActivity"
        };
        // Last registration in the method; a new mapping added after it still runs within
        // attachBaseContext, as long as it uses the same key and a stub name not used above.
        ZeusTransformUtils.registerZeusActivityStub(realClassName, targetClassNames, "jaldalix.plugin.union");
    }

    private static void verifyStub(String realActivityName, String... targetActivityNames) {
        if (PatchProxy.proxy(new Object[]{realActivityName, targetActivityNames}, null, changeQuickRedirect, true,
                "8dd5d5bf84a90c068d1318d6be9d6efe") == null) {
            throw new RuntimeException("stub");
        }
    }

}
