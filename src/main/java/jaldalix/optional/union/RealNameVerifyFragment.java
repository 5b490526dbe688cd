/*
 * Real-name input page: the player enters a name and an ID number and submits them through
 * RealNameService (RealNameAuthHelper checks them, sends them to the server and posts the
 * real-name result, event type 4). Shown by LoginActivity after a login that needs verification
 * (arguments allow_back, allow_close, identify_Id, login_status) and by HealthActivity (hint,
 * allow_close, allow_back, is_from_health, enter_from).
 * Tapping the hint opens the real-name protocol page (RealNameProtocolFragment, the cloud
 * config's authentication URL). On success a pending login (login_status) is posted with the new age type and the activity
 * closes. Close: LoginActivity handles it as a back press (cancel event or pending login); from
 * the health flow the cancel event (-1) is posted here and the activity closes.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

public class RealNameVerifyFragment extends BaseLoginFragment implements View.OnClickListener {
    private String hint;
    private boolean allowClose = true;
    private boolean allowBack;
    private String enterFrom;
    /** The login waiting for this verification (LoginActivity), posted once it succeeds. */
    private EventMessage loginStatus;
    private EditText nameInput;
    private EditText idInput;
    private Button submitButton;
    private ImageView closeImage;
    private ImageView backImage;
    private TextView hintText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            hint = arguments.getString("hint");
            allowClose = arguments.getBoolean("allow_close", true);
            allowBack = arguments.getBoolean("allow_back", false);
            enterFrom = arguments.getString("enter_from");
            if (arguments.getSerializable("login_status") instanceof EventMessage) {
                loginStatus = (EventMessage) arguments.getSerializable("login_status");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        backImage = new ImageView(context);
        backImage.setImageResource(R.drawable.union_ic_back);
        backImage.setVisibility(allowBack ? View.VISIBLE : View.GONE);
        backImage.setOnClickListener(this);
        closeImage = new ImageView(context);
        closeImage.setImageResource(R.drawable.union_ic_close);
        closeImage.setVisibility(allowClose ? View.VISIBLE : View.GONE);
        closeImage.setOnClickListener(this);
        bar.addView(backImage);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(closeImage);
        content.addView(bar);
        hintText = new TextView(context);
        hintText.setText(TextUtils.isEmpty(hint) ? context.getString(R.string.union_sdk_real_name_hint) : hint);
        hintText.setPaintFlags(hintText.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        hintText.setOnClickListener(this);
        content.addView(hintText);
        nameInput = new EditText(context);
        content.addView(nameInput);
        idInput = new EditText(context);
        content.addView(idInput);
        submitButton = new Button(context);
        submitButton.setText(R.string.union_sdk_health_ok);
        submitButton.setOnClickListener(this);
        content.addView(submitButton);
        return content;
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submit();
        } else if (v == backImage) {
            if (!getNavigator().goBack()) {
                close();
            }
        } else if (v == closeImage) {
            close();
        } else if (v == hintText) {
            openProtocol();
        }
    }

    private void openProtocol() {
        ProtocolInfo info = new ProtocolInfo();
        info.title = hintText.getText().toString();
        info.url = CloudManager.getInstance().getAuthenticationUrl();
        Bundle args = new Bundle();
        args.putSerializable("protocol_info", info);
        RealNameProtocolFragment fragment = new RealNameProtocolFragment();
        fragment.setArguments(args);
        getNavigator().navigate(fragment, "RealNameProtocolFragment");
    }

    private void submit() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        submitButton.setEnabled(false);
        String source = TextUtils.isEmpty(enterFrom) ? "login" : enterFrom;
        RealNameService.getInstance().startRealNameVerification(activity, nameInput.getText().toString(),
                idInput.getText().toString(), null, RealNameStep.VERIFY, source, new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object info) {
                        onVerified(activity, info instanceof UserInfo ? ((UserInfo) info).ageType : -1);
                    }

                    @Override
                    public void onFailed(Object info) {
                        submitButton.setEnabled(true);
                    }
                });
    }

    private void onVerified(Activity activity, int ageType) {
        if (loginStatus != null) {
            AccountResponse result = loginStatus.getResult();
            if (result != null && result.data != null) {
                result.data.setRealNameVerified(true);
                if (ageType >= 0) {
                    result.data.setAgeType(ageType);
                }
            }
            EventBus.getDefault().post(loginStatus);
            loginStatus = null;
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    private void close() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof LoginActivity) {
            // A forced upgrade page before this one blocked back; the shown close ends the flow.
            ((LoginActivity) activity).unblockBackPress();
            activity.onBackPressed();
            return;
        }
        EventPoster.postEvent(-1, activity.getString(R.string.gsdk_account_real_name_authentication_cancel));
        activity.finish();
    }
}
