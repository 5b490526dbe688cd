/*
 * Plugin fragment that shows a health exit notice: a hint text, an optional close icon and an exit
 * button. onCreate reads allow_close and hint from the arguments, onCreateView inflates the layout
 * through the plugin resource mapping, and onViewCreated binds those values to the views. The
 * arguments must therefore be set before the fragment is created. The close icon only finishes the
 * host activity, while the exit button clears the current account user and exits the whole app.
 */
package jaldalix.optional.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class HealthExitFragment extends ZeusFragmentV4 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to true, but once arguments exist a missing allow_close key reads as false, since
     * Bundle.getBoolean defaults to false.
     */
    private boolean allowClose = true;
    private String hint = "";

    public HealthExitFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null PatchProxy result means a patch handled the call, so the whole original body,
        // super call included, is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bd50cf63f68ec8983dea86aecea3ff55") == null) {
            super.onCreate(savedInstanceState);
            if (this.getArguments() != null) {
                this.allowClose = this.getArguments().getBoolean("allow_close");
                this.hint = this.getArguments().getString("hint");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2672e2469a3d65339c46cd9b831848de");
        if (proxy != null) {
            return (View)proxy.result;
        } else {
            // The layout id is remapped by name for the plugin package before inflating, and the
            // view is not attached to container here.
            return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_health_exit, "layout", "fragment_health_exit"), container, false, "jaldalix.plugin.union");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9ab1e2e18a9e9bc20deb3f8c720e56e6") == null) {
            super.onViewCreated(view, savedInstanceState);
            ImageView imgClose = (ImageView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
            // VISIBLE (0) when closing is allowed, otherwise GONE (8) so the icon takes no space.
            if (this.allowClose) {
                imgClose.setVisibility(View.VISIBLE);
            } else {
                imgClose.setVisibility(View.GONE);
            }

            imgClose.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "39af296c2ccb83911049f74ded518c8d") == null) {
                        // The host activity may already be gone, in which case the tap does
                        // nothing.
                        if (HostPartUtils.getFragmentActivity(HealthExitFragment.this, "jaldalix.plugin.union") != null) {
                            HostPartUtils.getFragmentActivity(HealthExitFragment.this, "jaldalix.plugin.union").finish();
                        }

                    }
                }
            });
            ((TextView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_health_exit, "id", "tv_health_exit")), TextView.class, "jaldalix.plugin.union")).setText(this.hint);
            ((Button)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_exit, "id", "btn_exit")), Button.class, "jaldalix.plugin.union")).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "be8dcd4ae0e9141882bbbe3212c2db20") == null) {
                        // The current user is cleared before exitApp, so the account manager no
                        // longer holds this user when the app shuts down.
                        AccountResponseManager.getInstance().setCurrentUser((CachedUserInfo) null);
                        ActivityLifecycleManager.getInstance().exitApp();
                    }
                }
            });
        }
    }

    /**
     * Plugin package name, the same string passed to every Zeus call in this class.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }

}
