/*
 * Shows the privacy consent screen and acts on the user's answer. It picks a portrait or landscape
 * layout from the host config and fills the header, title and content from the
 * PrivacyProtocolConfig singleton. The configured protocol phrases in the title and content become
 * clickable. Tapping a phrase puts a PrivacyProtocolFragment for that item into the
 * nav_host_fragment container and onto the back stack, and getAgentWeb reaches into the last one
 * opened. Agreeing saves a cache flag, flushes the show statistics, notifies PrivacyCallbackHolder
 * and closes the activity; exit asks ActivityLifecycleManager to exit the app.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.just.agentweb.AgentWeb;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyProtectionFragment extends ZeusFragmentV4 implements View.OnClickListener {

    /**
     * Every PatchProxy.proxy call in this class reads this field, and each method runs its own
     * body only when that call returns null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The last protocol page opened. It is replaced on each phrase tap and read by getAgentWeb,
   * which returns null until the first tap.
   */
  private PrivacyProtocolFragment protocolFragment;

  private static final String LOG_TAG = "PrivacyProtection";

  @Override
  public void onCreate(Bundle savedInstanceState) {
      if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "917ab1836430ad555052c39031403acc") == null) {
          super.onCreate(savedInstanceState);
          // Each creation appends a show time, including a recreation of the fragment. These times
          // stay cached until the agree tap reports them.
          PrivacyStatsReporter.recordWindowShow();
      }
  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3b8d8f44aaad941e68800663a4a8e092");
        // A non-null proxy result wins. Otherwise a screenOrientation of "sensorPortrait" picks
        // the portrait layout, and any other value, null included, picks the _land layout.
        return proxyResult != null ? (View) proxyResult.result : "sensorPortrait".equals(((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getConfig().screenOrientation) ? ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_privacy_fragment_privacy_protection, "layout", "union_privacy_fragment_privacy_protection"), container, false, "jaldalix.plugin.union") : ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_privacy_fragment_privacy_protection_land, "layout", "union_privacy_fragment_privacy_protection_land"), container, false, "jaldalix.plugin.union");
    }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
      if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "bdb9ae4a95dbca2806975ad64ce2ba19") == null) {
          super.onViewCreated(view, savedInstanceState);

          // Every text below comes from this one config. An empty title or content hides its view
          // instead of leaving a blank line.
          PrivacyProtocolConfig config = PrivacyProtocolConfig.getInstance();

          TextView headerText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_header, "id", "tv_header")), TextView.class, "jaldalix.plugin.union");
          // The header is plain text with no clickable phrases.
          headerText.setText(config.privacyProtectionHeader);

          TextView titleText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_content_title, "id", "tv_content_title")), TextView.class, "jaldalix.plugin.union");
          setClickableText(titleText, config.privacyProtectionTitle, config.privacyProtectionTitleUrlList);

          TextView contentText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_content_content, "id", "tv_content_content")), TextView.class, "jaldalix.plugin.union");
          setClickableText(contentText, config.privacyProtectionContent, config.privacyProtectionContentUrlList);

          Button agreeButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_agree, "id", "btn_agree")), Button.class, "jaldalix.plugin.union");
          // Agree and exit share this fragment as their listener, and onClick tells them apart by
          // view id.
          agreeButton.setOnClickListener(this);

          TextView exitText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_exit, "id", "tv_exit")), TextView.class, "jaldalix.plugin.union");
          exitText.setOnClickListener(this);
      }
  }

  @Override
  public void onClick(View v) {
      if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "62851ef565f1f8f31ec306ac42515771") == null) {
          int id = v.getId();
          // May be null once the fragment is detached. The agree path needs it; the exit path does
          // not.
          Activity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");

          if (id == ZeusTransformUtils.mapRes(R.id.btn_agree, "id", "btn_agree")) {
              // With no live activity the tap does nothing: no flag, no statistics and no
              // callback.
              if (activity != null && !activity.isFinishing()) {
                  // Consent is stored under this cache key before any callback runs or the
                  // activity closes.
                  CachedDataUtils.putBoolean("is_agree_privacy_protection", true);
                  // Sends the cached show events, then the agree event, and clears the cached show
                  // times.
                  PrivacyStatsReporter.recordAgreeClick();

                  // Delivers true once and empties the holder, so a repeated tap before the
                  // activity finishes reaches no callback.
                  PrivacyCallbackHolder.notifyResult(true);

                  activity.finish();

                  try {
                      // Called after finish with zero animations so the screen closes without a
                      // transition. Any exception here is only logged.
                      activity.overridePendingTransition(0, 0);
                  } catch (Exception e) {
                      ALogger.e(LOG_TAG, "overridePendingTransition", e);
                  }
              }
          } else if (id == ZeusTransformUtils.mapRes(R.id.tv_exit, "id", "tv_exit")) {
              // Exit stores no flag, sends no statistics and never notifies PrivacyCallbackHolder.
              ActivityLifecycleManager.getInstance().exitApp();
          }
      }

  }

  // Makes every match of each item's protocol text clickable, opening that protocol page.
  private void setClickableText(
          TextView textView,
          String text,
          List<ProtocolItem> protocolItems
  ) {
      if (PatchProxy.proxy(new Object[]{textView, text, protocolItems}, this, changeQuickRedirect, false, "63b408dab0692eac8e415b7610fca03a") == null) {
          List<ProtocolItem> infoList = (List) ZeusTransformUtils.wrapperContextForParams(protocolItems, List.class, "jaldalix.plugin.union");
          // Without a view or an attached activity, the text is left as it was.
          if (textView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
              if (TextUtils.isEmpty(text)) {
                  // Null or empty text hides the view.
                  textView.setVisibility(View.GONE);
              } else {
                  // The link color shared by every phrase span, read from the plugin's resources.
                  int color = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_privacy_color_666, "color", "union_privacy_color_666"));
                  SpannableString spannableString = new SpannableString(text);
                  // With no items the text is still set, just without clickable phrases.
                  if (infoList != null && infoList.size() > 0) {
                      Iterator infoIterator = infoList.iterator();

                      while (infoIterator.hasNext()) {
                          Object item = infoIterator.next();
                          final ProtocolItem protocolItem = (ProtocolItem) ZeusTransformUtils.preCheckCast(item, ProtocolItem.class, "jaldalix.plugin.union");
                          // Items that report isIncomplete get no span.
                          if (!protocolItem.isIncomplete()) {
                              // protocolText is compiled as a regular expression, and every match
                              // gets its own span. For example, "User Agreement" in "See User
                              // Agreement; User Agreement applies" yields two spans that open the
                              // same item.
                              Pattern pattern = Pattern.compile(protocolItem.protocolText);

                              Matcher matcher;
                              // The loop body is empty. find moves to the next match, and the
                              // update clause then adds a span from matcher.start() to
                              // matcher.end(). The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so
                              // text inserted at either edge is not covered.
                              for (matcher = pattern.matcher(text); matcher.find(); spannableString.setSpan(new ClickableSpan() {

                                  public static ChangeQuickRedirect changeQuickRedirect;

                                  @Override
                                  public void onClick(View widget) {
                                      if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, "823eb675f99156ef1847eef0e45802e1") == null) {
                                          // Uses the item captured for this span, so each phrase
                                          // opens its own protocol page.
                                          PrivacyProtectionFragment.this.openProtocolFragment(protocolItem);
                                      }
                                  }


                                  @Override
                                  public void updateDrawState(TextPaint ds) {
                                      if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, "ddf6c66980c98caaff4234710417fc1c") == null) {
                                          // super is not called, so the default link color and
                                          // underline are not applied; only this color is.
                                          ds.setColor(color);
                                      }
                                  }
                              }, matcher.start(), matcher.end(), 33)) {
                              }
                          }
                      }
                  }

                  // Without LinkMovementMethod the TextView would not pass touches on to the
                  // ClickableSpans.
                  textView.setMovementMethod(LinkMovementMethod.getInstance());
                  textView.setText(spannableString);
              }
          }
      }
  }

  /**
   * Passes the item under "protocol_info", the key PrivacyProtocolFragment reads in onCreate, and
   * replaces the nav_host_fragment content. addToBackStack lets a back press return to the consent
   * text.
   */
  private void openProtocolFragment(ProtocolItem protocolItem) {
      if (PatchProxy.proxy(new Object[]{protocolItem}, this, changeQuickRedirect, false, "bf33890e4aa92e777983d6643a2e4be7") == null) {
          Bundle args = new Bundle();
          args.putSerializable("protocol_info", protocolItem);
          this.protocolFragment = new PrivacyProtocolFragment();
          this.protocolFragment.setArguments(args);
          // The field has already been reassigned when no fragment manager exists, so getAgentWeb
          // then asks a page that was never shown.
          if (this.getFragmentManager() != null) {
              this.getFragmentManager().beginTransaction()
                      .replace(ZeusTransformUtils.mapRes(R.id.nav_host_fragment, "id", "nav_host_fragment"), this.protocolFragment)
                      .addToBackStack("PrivacyProtocolFragment")
                      .commit();
          }
      }
  }

  /**
   * Forwards to the last opened protocol page, or returns null before any phrase tap.
   */
  public AgentWeb getAgentWeb() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7b197159739d4cbcb483df22552b1a0c");
      return proxyResult != null ? (AgentWeb) proxyResult.result : this.protocolFragment != null ? this.protocolFragment.getAgentWeb() : null;
  }

  /**
   * Returns the plugin package string passed to the ZeusTransformUtils calls above.
   */
  public static String _GET_PLUGIN_PKG() {
      return "jaldalix.plugin.union";
  }
}
