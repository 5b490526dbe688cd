/*
 * Plugin fragment that shows a health warning hint with one OK button. The button only finishes
 * the host activity, leaving the user signed in and the app running. onCreate reads hint from the
 * arguments, onCreateView inflates the warning layout through the plugin resource mapping, and
 * onViewCreated wires the button and sets the text.
 */
package jaldalix.optional.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class HealthWarningFragment extends ZeusFragmentV4 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts empty, but becomes null if arguments exist without a hint key, since Bundle.getString
     * returns null for a missing key.
     */
    private String hint = "";

    public HealthWarningFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f78b64676c8dcb9bd64ab0c5347de94d") == null) {
            super.onCreate(savedInstanceState);
            if (this.getArguments() != null) {
                this.hint = this.getArguments().getString("hint");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "33bc47a8fefc25fabbdc37254a5930bb");
        if (proxy != null) {
            return (View)proxy.result;
        } else {
            // Maps the warning layout id by name into the plugin package and inflates it without
            // attaching it to container.
            return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_health_warning, "layout", "fragment_health_warning"), container, false, "jaldalix.plugin.union");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7eb8686c6c84c2d4b055f52c43f61111") == null) {
            super.onViewCreated(view, savedInstanceState);
            ((Button)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_ok, "id", "btn_ok")), Button.class, "jaldalix.plugin.union")).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // A non-null patch result means a patch handled the click, so finish is
                    // skipped.
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "ff7d9f89bd72b37d92ad4fb05b8206d2") == null) {
                        // getFragmentActivity is checked for null first, so a tap with no host
                        // activity does nothing.
                        if (HostPartUtils.getFragmentActivity(HealthWarningFragment.this, "jaldalix.plugin.union") != null) {
                            HostPartUtils.getFragmentActivity(HealthWarningFragment.this, "jaldalix.plugin.union").finish();
                        }

                    }
                }
            });
            ((TextView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_health_hint, "id", "tv_health_hint")), TextView.class, "jaldalix.plugin.union")).setText(this.hint);
        }
    }

    /**
     * Plugin package name, matching the string passed to the Zeus helpers above.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }

}
