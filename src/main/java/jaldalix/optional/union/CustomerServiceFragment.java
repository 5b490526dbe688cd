/*
 * Shows a customer-service screen with a phone number, online-service hours and an email address,
 * and acts on taps on each of them. The contact values are read once in onCreate from the
 * registered ICustomerService and written into the layout in onViewCreated, so onCreate must run
 * first. The fragment is the click listener for every tappable view and routes by view id. Back
 * navigates, close reposts any saved login status and finishes the host activity, phone opens the
 * dialer, online opens the service's own screen, and email copies the address to the clipboard.
 * Every resource id and cast goes through the transform helpers with the plugin name.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import org.greenrobot.eventbus.EventBus;

public class CustomerServiceFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Event passed in the arguments under "login_status". When set, it is reposted on the default
     * EventBus when the user taps close.
     */
    private EventMessage loginStatus;

    /**
     * Filled from ICustomerService in onCreate. They stay null if that service is not registered.
     */
    private String customerServicePhone, onlineServiceTime, customerEmail;
    /**
     * Stays true only when the fragment has no arguments at all; see onCreate.
     */
    private boolean allowClose = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getBoolean returns false for a missing key. So a Bundle without "allow_close"
            // hides the close button, while a null Bundle keeps the default of true.
            allowClose = getArguments().getBoolean("allow_close");
            if (getArguments().getSerializable("login_status") != null) {
                loginStatus = (EventMessage) ZeusTransformUtils.preCheckCast(getArguments().getSerializable("login_status"), EventMessage.class, "jaldalix.plugin.union");
            }
        }
        // Looked up once here for the displayed values. The online-service branch of onClick looks
        // the service up again instead of reusing this one.
        ICustomerService customerService = (ICustomerService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICustomerService.class), ICustomerService.class, "jaldalix.plugin.union");
        if (customerService != null) {
            customerEmail = customerService.getCustomerEmail();
            customerServicePhone = customerService.getCustomerServicePhone();
            onlineServiceTime = customerService.getOnlineServiceTime();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is mapped to the host's id before inflating. attachToRoot is false because
        // the fragment manager attaches the returned view.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_customer_service_center, "layout", "fragment_customer_service_center"), container, false, "jaldalix.plugin.union");
    }

    /**
     * Relies on onCreate having filled the contact fields. Each view is found by its mapped id and
     * cast through preCheckCast before use.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union")).setOnClickListener(this);
        ImageView imgClose = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        // GONE keeps the hidden close button from being tapped and from taking space, although the
        // listener below is still attached.
        if (allowClose) {
            imgClose.setVisibility(View.VISIBLE);
        } else {
            imgClose.setVisibility(View.GONE);
        }
        imgClose.setOnClickListener(this);

        // The three rows, plus back and close, all share this fragment as listener, and onClick
        // tells them apart by id.
        view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_customer_service_phone, "id", "ll_customer_service_phone")).setOnClickListener(this);
        view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_customer_service_online, "id", "ll_customer_service_online")).setOnClickListener(this);
        view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_customer_service_email, "id", "ll_customer_service_email")).setOnClickListener(this);

        ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_customer_service_phone, "id", "tv_customer_service_phone")), TextView.class, "jaldalix.plugin.union")).setText(customerServicePhone);
        ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_customer_service_email, "id", "tv_customer_service_email")), TextView.class, "jaldalix.plugin.union")).setText(customerEmail);
        ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_customer_service_time, "id", "tv_customer_service_time")), TextView.class, "jaldalix.plugin.union")).setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_customer_service_online_time, "string", "union_sdk_customer_service_online_time"), onlineServiceTime));
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against mapped resource ids, matching how the views were found in
        // onViewCreated.
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // Goes back through the page navigator inherited from BaseLoginFragment.
            getNavigator().goBack();
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // Without a host activity nothing happens, not even the event post.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                if (loginStatus != null) {
                    // Order matters here: the saved status is posted first, and only then is the
                    // host activity finished.
                    EventBus.getDefault().post(loginStatus);
                }
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.ll_customer_service_phone, "id", "ll_customer_service_phone")) {
            //使用隐式意图，调用系统电话拨打的界面
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call. For example, phone "12345" gives the URI tel:12345.
            Uri data = Uri.parse("tel:" + customerServicePhone);
            intent.setData(data);
            // resolveActivity returns null when no installed app handles dialing. In that case a
            // toast reports the number as unusable, instead of starting an activity that would
            // throw ActivityNotFoundException.
            if (intent.resolveActivity(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getPackageManager()) != null) {
                ZeusTransformUtils.startActivity(this, intent, "jaldalix.plugin.union");
            } else {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.union_sdk_customer_service_phone_invalid, "string", "union_sdk_customer_service_phone_invalid")));
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.ll_customer_service_online, "id", "ll_customer_service_online")) {
            //打开在线客服
            FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
            // Returns silently when the fragment has no host activity.
            if (activity == null) {
                return;
            }
            // Fetched again here and handed the host activity, so the service opens its own
            // online-service screen.
            ICustomerService customerService = (ICustomerService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICustomerService.class), ICustomerService.class, "jaldalix.plugin.union");
            if (customerService != null) {
                customerService.openCustomerService(activity);
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.ll_customer_service_email, "id", "ll_customer_service_email")) {
            //复制客服邮箱到剪贴板
            Activity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
            // Clipboard access goes through the activity, so a fragment without one does nothing.
            if (activity == null) {
                return;
            }
            ClipboardManager cm = (ClipboardManager) ZeusTransformUtils.preCheckCast(activity.getSystemService(Context.CLIPBOARD_SERVICE), ClipboardManager.class, "jaldalix.plugin.union");
            // The label "email" only describes the clip; the copied text is customerEmail.
            ClipData mClipData = ClipData.newPlainText("email", customerEmail);
            cm.setPrimaryClip(mClipData);
            // The success message is read through the activity's mapped plugin resources.
            CustomToast.showToast(activity, ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_customer_service_copy_success, "string", "union_sdk_customer_service_copy_success")));
        }
    }

}
