/*
 * Shows a welcome-back screen for a remembered user and lets the player switch to another account.
 * onCreate takes a UserInfoData from the arguments. onViewCreated picks the icon and greeting from
 * it, or uses a device icon and a blank name when it is absent. The change-account button and
 * every intercepted back press both run changeAccount, which clears the session and asks
 * LoginActivity to switch accounts. The fragment registers as a back interceptor in onResume and
 * unregisters in onPause, so back presses are routed here only while it is resumed.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

/**
 * Implements BackInterceptor so that the host LoginActivity can pass back presses to intercept()
 * while this fragment is registered.
 */
public class AutoLoginFragment extends ZeusFragmentV4 implements View.OnClickListener, LoginActivity.BackInterceptor {
    public static ChangeQuickRedirect patchRedirect;
    private ImageView iconView;
    private TextView welcomeText;
    private Button changeAccountButton;

    /**
     * Null when there are no arguments or no user_info entry; onViewCreated then shows the device
     * icon and an empty name.
     */
    private UserInfoData userInfo;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "8621696c8f017aad2bd9b2f8d468aa41") != null) {
            return;
        }
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            userInfo = (UserInfoData) ZeusTransformUtils.preCheckCast(args.getSerializable("user_info"), UserInfoData.class, "jaldalix.plugin.union");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "4f3ea61806cf6cc522073509a2cdfd4c");
        if (result != null) {
            return (View) result.result;
        }
        View inflate = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.dialog_auto_login, "layout", "dialog_auto_login"), container, false, "jaldalix.plugin.union");

        iconView = (ImageView) ZeusTransformUtils.preCheckCast(inflate.findViewById(ZeusTransformUtils.mapRes(R.id.iv_icon, "id", "iv_icon")), ImageView.class, "jaldalix.plugin.union");
        welcomeText = (TextView) ZeusTransformUtils.preCheckCast(inflate.findViewById(ZeusTransformUtils.mapRes(R.id.tv_text, "id", "tv_text")), TextView.class, "jaldalix.plugin.union");
        changeAccountButton = (Button) ZeusTransformUtils.preCheckCast(inflate.findViewById(ZeusTransformUtils.mapRes(R.id.bt_change_account, "id", "bt_change_account")), Button.class, "jaldalix.plugin.union");

        changeAccountButton.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "e95d4573ce1a6b855e4ed2b7eb1d5228") != null) {
            return;
        }

        // If no context is available, the method returns early and the icon and text stay as the
        // layout defines them.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        if (context == null) {
            return;
        }

        Drawable iconDrawable;
        String text;

        if (userInfo != null) {
            // The name cached in UserCacheHolder for this user id wins; userInfo.nickname is used
            // only when the pair's second value is null.
            Pair pair = UserCacheHolder.INSTANCE.getPair(userInfo.userId);
            iconDrawable = PlatformIcons.getPlatformIcon(context, userInfo.loginType);
            if (pair.second != null) {
                text = context.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_welcome_back, "string", "union_sdk_welcome_back"), pair.second);
            } else {
                text = context.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_welcome_back, "string", "union_sdk_welcome_back"), userInfo.nickname);
            }
        } else {
            iconDrawable = PlatformIcons.getDeviceIcon(context);
            // With no user, the welcome string is formatted with an empty name and resolved
            // through the fragment's own resources rather than through context.
            text = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_welcome_back, "string", "union_sdk_welcome_back"), "");
        }

        welcomeText.setText(text);

        iconView.setImageDrawable(iconDrawable);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ef108401cca8af931a57c44f52e4df39") != null) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The window is dimmed only when the fragment becomes invisible; becoming visible leaves
        // the current dim amount unchanged.
        if (!isVisibleToUser) {
            dimBackground();
        }
    }

    private void dimBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "aa4cc3a6f88efe63c0c65e35e1ba1366") != null) {
            return;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(AutoLoginFragment.this, "jaldalix.plugin.union");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            // Window.setDimAmount takes 0 (no dim) to 1 (fully dark), so 0.5 darkens the content
            // behind the window by half.
            float dimAmount = 0.5f;
            window.setDimAmount(dimAmount);
        }
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "3f11c5cb8a62a26cc564f9fbd72ba6b4") != null) {
            return;
        }
        final int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.bt_change_account, "id", "bt_change_account")) {
            changeAccount();
        }
    }

    private void changeAccount() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "81e615c645bda2d4de9c3cc8f1d3fc69") != null) {
            return;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(AutoLoginFragment.this, "jaldalix.plugin.union");
        // The session and the log-header login are reset before the activity check, so they are
        // cleared even when the activity is gone or finishing.
        UnionSdkManager.getInstance().clearSession();
        AppLogHeaderManager.login(0L, "");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).switchAccount();
        dimBackground();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0794f015edec72fc99b3ab2c481190e2") != null) {
            return;
        }
        super.onResume();
        // Pairs with unbindLoginListener in onPause, so each resume adds this interceptor once and
        // each pause removes it.
        bindLoginListener();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f9b7adf680f83b75e89fdd4088b8f198") != null) {
            return;
        }
        super.onPause();
        unbindLoginListener();
    }

    private void bindLoginListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5981a6b67958b24770880c44900fa3ac") != null) {
            return;
        }
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.addBackInterceptor(this);
        }
    }

    private void unbindLoginListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2af7a0bb60f869f34ff12b7d64adda58") != null) {
            return;
        }
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.removeBackInterceptor(this);
        }
    }

    private LoginActivity getLoginActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e85c9b7cd393819e70830baa116dad9b");
        if (result != null) {
            return (LoginActivity) result.result;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(AutoLoginFragment.this, "jaldalix.plugin.union");
        // Any host that is not a LoginActivity yields null, which the bind and unbind helpers
        // treat as nothing to do.
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            return (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union");
        }
        return null;
    }

    @Override
    public boolean intercept() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7a7d3fd9c65870d6175772875969cef6");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Every back press routed here runs changeAccount and returns true.
        changeAccount();
        return true;
    }

    /**
     * Returns the same plugin package name passed to every ZeusTransformUtils call in this class.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
