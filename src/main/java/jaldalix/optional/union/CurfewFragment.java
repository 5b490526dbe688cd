/*
 * Plugin fragment for a curfew notice, showing the curfew hint text from AccountConfig and an exit
 * button. The button clears the current account user and then exits the app. onCreate copies the
 * curfew begin and end times from the arguments into fields, and formatTime turns a seconds value
 * into a date string. The text on screen comes only from AccountConfig.load().
 */
package jaldalix.optional.union;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CurfewFragment extends ZeusFragmentV4 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from curfew_begin_time, where Bundle.getLong yields 0 for a missing key. The field also
     * stays 0 when there are no arguments.
     */
    private long curfewBeginTime;
    private long curfewEndTime;

    public CurfewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dd309bc52274415e8aa9f274fde08866") == null) {
            super.onCreate(savedInstanceState);
            if (this.getArguments() != null) {
                this.curfewBeginTime = this.getArguments().getLong("curfew_begin_time");
                this.curfewEndTime = this.getArguments().getLong("curfew_end_time");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3e34e533765dbd29cb941247184a99c9");
        if (proxy != null) {
            return (View)proxy.result;
        } else {
            // Inflates the curfew layout after mapping its id by name into the plugin package,
            // without attaching it to container.
            return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_health_curfew, "layout", "fragment_health_curfew"), container, false, "jaldalix.plugin.union");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "916a75bc56e086957018e84b001500be") == null) {
            super.onViewCreated(view, savedInstanceState);
            ((TextView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_health_curfew, "id", "tv_health_curfew")), TextView.class, "jaldalix.plugin.union")).setText(AccountConfig.load().healthCurfewHints);
            ((Button)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_exit, "id", "btn_exit")), Button.class, "jaldalix.plugin.union")).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // Same exit path as HealthExitFragment: the current user is set to null first,
                    // then the app is exited.
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "fd133d713c3d50c70d43f3471aba7c05") == null) {
                        AccountResponseManager.getInstance().setCurrentUser((CachedUserInfo) null);
                        ActivityLifecycleManager.getInstance().exitApp();
                    }
                }
            });
        }
    }

    /**
     * Treats second as Unix seconds and multiplies by 1000 for Date. An empty or null pattern
     * falls back to yyyy-MM-dd HH:mm:ss, and Locale.CHINA fixes the locale while the device time
     * zone still applies. Example: second 60 with no pattern gives 1970-01-01 00:01:00 under UTC.
     */
    private String formatTime(long second, String formatStr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{second, formatStr}, this, changeQuickRedirect, false, "9f76743011cafe28168f9b04c91a6bb3");
        if (proxy != null) {
            return (String)proxy.result;
        } else {
            formatStr = TextUtils.isEmpty(formatStr) ? "yyyy-MM-dd HH:mm:ss" : formatStr;
            DateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);
            // 1000L keeps the multiply in long arithmetic, so large second values do not overflow
            // int.
            return format.format(new Date(1000L * second));
        }
    }

    /**
     * Plugin package name used by the Zeus resource and cast helpers here.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }

}
