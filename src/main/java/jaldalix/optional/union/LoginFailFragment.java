/*
 * Shows a final login-failure screen: a hint passed in through the arguments, and an exit button
 * that finishes the whole host activity. Arguments are read in onCreate, the layout is inflated
 * with the plugin package name, and the text and click listener are bound in onViewCreated.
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

public class LoginFailFragment extends ZeusFragmentV4 {
    // Hot-fix redirect hook; when a patch is installed, PatchProxy takes over the method.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as empty, but Bundle.getString returns null when arguments exist without a hint key.
     * TextView.setText then shows nothing for it.
     */
    private String hintText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "0c28196a9422a52bd3468e2e5cef3119") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hintText = getArguments().getString("hint");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, "24afa372156eed8b7b83780e8a23323b");
        if (result != null) {
            return (View) result.result;
        }
        return ZeusTransformUtils.inflate(inflater,
                ZeusTransformUtils.mapRes(R.layout.fragment_login_fail, "layout", "fragment_login_fail"), container,
                false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "630965c9383820c4d0613c0aa04005bd") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_login_exit,
                "id", "tv_login_exit")), TextView.class, "jaldalix.plugin.union");
        // Set once, so later changes to hintText are not shown.
        textView.setText(hintText);
        ((Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_exit, "id",
                "btn_exit")), Button.class, "jaldalix.plugin.union")).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                        "20a9991232d7c9c1d6f2405eb4512928") != null) {
                    return;
                }
                // Finishing closes the entire host activity, not just this fragment. Nothing
                // happens if the fragment is already detached.
                if (HostPartUtils.getFragmentActivity(LoginFailFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(LoginFailFragment.this, "jaldalix.plugin.union").finish();
                }
            }
        });
    }

    /**
     * Returns the plugin package name, the same string passed to every ZeusTransformUtils and
     * HostPartUtils call in this class.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
