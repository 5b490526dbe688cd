/*
 * Walks the agreement pages reached from the login flow under Robolectric. The first test takes
 * the two links in the login page's agreement sentence, opens each as a ProtocolFragment and
 * checks its title, its loaded URL, its handling of an untrusted certificate, the identifier line
 * shown after repeated title taps, and the way back by close or Back. The second finishes a phone
 * login to reach the real-name form and opens its hint as a RealNameProtocolFragment.
 */
package jaldalix.optional.union;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.Host;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 34: the agreement pages of the login flow (ProtocolFragment, RealNameProtocolFragment). */
public class ProtocolPageTest extends LoginFlow {

    @Test
    public void loginPageLinksOpenTheUserAgreementAndThePrivacyPolicy() {
        LoginActivity screen = openLogin(new Answer());
        TextView text = screen.findViewById(R.id.tv_content_protocol);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected; their array order is not relied on, so the
        // span that starts earlier is taken as the agreement link.
        assertEquals(2, links.length);
        String agreement = app.getString(R.string.gsdk_account_user_center_user_agreement);
        String policy = app.getString(R.string.gsdk_account_user_center_privacy_policy);
        // The link-text rule: each link lies exactly on its title inside the full sentence.
        ClickableSpan first = links[spanned.getSpanStart(links[0]) < spanned.getSpanStart(links[1]) ? 0 : 1];
        ClickableSpan second = first == links[0] ? links[1] : links[0];
        assertEquals(agreement, spanned.subSequence(spanned.getSpanStart(first), spanned.getSpanEnd(first)).toString());
        assertEquals(policy, spanned.subSequence(spanned.getSpanStart(second), spanned.getSpanEnd(second)).toString());

        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        first.onClick(text);
        ProtocolFragment page = shown(screen, ProtocolFragment.class);
        assertEquals(agreement, ((RadioButton) page.getView().findViewById(R.id.rb_one)).getText().toString());
        assertEquals(View.GONE, page.getView().findViewById(R.id.rb_two).getVisibility());
        assertEquals("https://agreement.example/protocol", loaded(page.getView()));
        // A certificate the page can't trust: "continue" on the notice still doesn't load it.
        WebView web = find(page.getView(), WebView.class);
        List<String> ssl = new ArrayList<>();
        // Feeds an SSL_UNTRUSTED error straight to the page's WebViewClient with a handler that
        // records each proceed or cancel; clicking the notice's positive button must still end
        // with one cancel and no proceed.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override public void proceed() { ssl.add("proceed"); }
            @Override public void cancel() { ssl.add("cancel"); }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://agreement.example/protocol"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("certificate answered", () -> !ssl.isEmpty());
        assertEquals(Collections.singletonList("cancel"), ssl);
        // The fifth tap on the title shows (and copies) the identifier line, not the fourth.
        View title = page.getView().findViewById(R.id.rb_one);
        TextView did = page.getView().findViewById(R.id.tv_did_tip);
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertEquals(View.GONE, did.getVisibility());
        title.performClick();
        await("identifier shown", () -> did.getVisibility() == View.VISIBLE);
        assertTrue(did.getText().toString().startsWith("did:"));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the visible tip text, so what is shown and what is
        // copied are the same string.
        assertEquals(did.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Close returns to the login page before the second link is tried; the policy page is then
        // left with Back instead, so both ways out are checked.
        page.getView().findViewById(R.id.img_close).performClick();
        shown(screen, LoginMainFragment.class);

        second.onClick(text);
        page = shown(screen, ProtocolFragment.class);
        assertEquals(policy, ((RadioButton) page.getView().findViewById(R.id.rb_one)).getText().toString());
        assertEquals("https://agreement.example/policy", loaded(page.getView()));
        screen.onBackPressed();
        shown(screen, LoginMainFragment.class);
    }

    @Test
    public void realNameHintOpensTheRealNameProtocolPage() {
        LoginActivity screen = openLogin(new Answer());
        String mobile = "13900002222";
        // A new number plus the code the server sent completes the phone step, after which the
        // flow must move on to the real-name form.
        find(enterPhone(screen, mobile), EditText.class).setText(Host.server.lastSmsCode(mobile));
        RealNameVerifyFragment verify = shown(screen, RealNameVerifyFragment.class);
        TextView hint = firstText(verify.getView());
        hint.performClick();
        RealNameProtocolFragment page = shown(screen, RealNameProtocolFragment.class);
        assertEquals(hint.getText().toString(),
                ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://agreement.example/real-name", loaded(page.getView()));
        // Back with no page history returns to the real-name form.
        page.getView().findViewById(R.id.img_back).performClick();
        shown(screen, RealNameVerifyFragment.class);
    }

    private static <T> T shown(LoginActivity screen, Class<T> type) {
        // A one-element array carries the fragment out of the lambda, since a lambda cannot assign
        // a local; the assignment sits inside isInstance, so each check reads the nav host's
        // current fragment and the last one checked is returned.
        Object[] now = {null};
        await(type.getSimpleName(), () -> type.isInstance(now[0] = screen.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment)));
        return type.cast(now[0]);
    }

    private static String loaded(View root) {
        WebView web = find(root, WebView.class);
        // Fails at once when the view tree has no WebView, instead of throwing on a null shadow.
        assertTrue(web != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static TextView firstText(View root) {
        // Returns whichever TextView the inherited find reaches first; the real-name test relies
        // on that being the hint.
        return find(root, TextView.class);
    }
}
