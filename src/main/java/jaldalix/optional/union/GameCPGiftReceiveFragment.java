/*
 * Shows the result page after a game gift is received. It reads the gift panel, the tracking info
 * and the received coupon from a view model shared with the hosting UserTaskActivity. It fills the
 * title, note, code and button texts, lists the gift's props in a horizontal RecyclerView, and
 * reports window show and click events. onCreate gets the view model and config and registers a
 * back-press listener, which onDestroy removes. The close icon, the acknowledge button and a back
 * press on the root page all go through closePage, while the copy control puts the code on the
 * clipboard.
 */
package jaldalix.optional.union;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.ui.UserTaskActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.viewmodel.GameCPGiftViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v7.widget.LinearLayoutManager;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its close icon, copy text and acknowledge button. It also takes back
 * presses, which the activity forwards for as long as this fragment is registered as a listener.
 */
public class GameCPGiftReceiveFragment extends BaseLoginFragment implements
        View.OnClickListener, UserTaskActivity.BackPressListener {
    /**
     * Hot-patch hook used by every method here: PatchProxy.proxy is called first with this field,
     * and a non-null result means a patch handled the call. The method then returns that result,
     * or just returns when it is void, and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "GameCPGiftReceiveFragment";
    private static final String CLIP_LABEL = "text";

    /**
     * viewModel and taskConfig are set in onCreate and the rest in onViewCreated. onClick,
     * closePage and handleBackPress read trackInfo, so they rely on onViewCreated having already
     * run.
     */
    private GameCPGiftViewModel viewModel;
    private GiftPanel receiveState;
    private WindowProduct trackInfo;
    private UserTaskReceiveResponse.CouponInfo couponInfo;
    private RedeemCodeItem giftConfig;
    private RecyclerView giftList;
    private LoginStateManager taskConfig;

    /**
     * A null args leaves the fragment without arguments rather than setting a null bundle.
     */
    public static GameCPGiftReceiveFragment newInstance(Bundle args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(Object) args}, null, patchRedirect, true, "08610e7c9023ce26a8cd2bf298850bcf");
        if (proxy != null) return (GameCPGiftReceiveFragment) proxy.result;
        GameCPGiftReceiveFragment fragment = new GameCPGiftReceiveFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "d2a44d1495c9ba8c2e2e8604f401340a") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of with the activity scopes the view model to the hosting activity.
        // Every fragment of that activity therefore gets the same GameCPGiftViewModel instance and
        // the state already loaded into it. The factory and its new repository are only used when
        // no instance exists yet.
        UserTaskActivity taskActivity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
        viewModel = (GameCPGiftViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(taskActivity, new CPGiftViewModelFactory(new UserTaskReceiveRepositoryImpl()))
                .get(GameCPGiftViewModel.class), GameCPGiftViewModel.class, "jaldalix.plugin.union");
        // taskConfig supplies the configurable texts for the code label and the copy toast.
        taskConfig = LoginStateManager.load();
        // Registered here and removed in onDestroy, so the listener spans the fragment's whole
        // created lifetime rather than just its view's.
        registerCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "284a57444bfe19d206fd0f9fc7c1fc78");
        if (proxy != null) {
            return (View) proxy.result;
        }
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_osdk_union_task_game_cp_gift_receive, "layout", "fragment_osdk_union_task_game_cp_gift_receive"), container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "b929d162a37de2789f9fbfa501744984") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // These values are read from state the view model already holds, with no request made
        // here. couponInfo is dereferenced below and in onClick, so the gift result's data is
        // expected to be set before this view is created.
        receiveState = viewModel.getGameCpGiftLoginView();
        trackInfo = viewModel.getLoginViewExtra();
        couponInfo = viewModel.getGiftResult().data;
        // An out-of-range focus index falls back to a new RedeemCodeItem instead of calling
        // gifts.get. For example, index -1, or index 2 with two gifts, takes the fallback.
        if (isValidPosition(receiveState.focusGiftIndex)) {
            giftConfig = (RedeemCodeItem) ZeusTransformUtils.preCheckCast(receiveState.gifts.get(receiveState.focusGiftIndex), RedeemCodeItem.class, "jaldalix.plugin.union");
        } else {
            giftConfig = new RedeemCodeItem();
        }

        TextView tvTitle = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_game_cp_gift_receive_title, "id", "tv_game_cp_gift_receive_title")), TextView.class, "jaldalix.plugin.union");
        // Each text below is replaced only when the configured string is non-empty; otherwise the
        // text from the layout stays.
        if (!TextUtils.isEmpty(giftConfig.receiveWindowTitle)) {
            tvTitle.setText(giftConfig.receiveWindowTitle);
        }
        TextView tvDescription = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_game_cp_gift_receive_description, "id", "tv_game_cp_gift_receive_description")), TextView.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(giftConfig.note)) {
            tvDescription.setText(giftConfig.note);
        }
        ImageView close = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.iv_game_cp_gift_receive_close, "id", "iv_game_cp_gift_receive_close")), ImageView.class, "jaldalix.plugin.union");
        close.setOnClickListener(this);
        giftList = (RecyclerView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.rv_game_cp_gift_receive_gift, "id", "rv_game_cp_gift_receive_gift")), RecyclerView.class, "jaldalix.plugin.union");
        // initGiftList reads giftConfig, so it must run after giftConfig has been chosen above.
        initGiftList();

        TextView tvCodeText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_game_cp_gift_receive_code_text, "id", "tv_game_cp_gift_receive_code_text")), TextView.class, "jaldalix.plugin.union");
        // The label comes from taskConfig, not from the gift, so it is the same for every gift.
        if (!TextUtils.isEmpty(taskConfig.gameCpGiftReceiveCodeText)) {
            tvCodeText.setText(taskConfig.gameCpGiftReceiveCodeText);
        }
        TextView tvCodeOnline = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_game_cp_gift_receive_code_online, "id", "tv_game_cp_gift_receive_code_online")), TextView.class, "jaldalix.plugin.union");
        // The received code is shown as given by the server response data.
        if (!TextUtils.isEmpty(couponInfo.code)) {
            tvCodeOnline.setText(couponInfo.code);
        }
        TextView copy = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_game_cp_gift_receive_code_copy, "id", "tv_game_cp_gift_receive_code_copy")), TextView.class, "jaldalix.plugin.union");
        copy.setOnClickListener(this);

        Button know = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.bt_game_cp_gift_receive_know, "id", "bt_game_cp_gift_receive_know")), Button.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(giftConfig.receiveWindowButton)) {
            know.setText(giftConfig.receiveWindowButton);
        }
        know.setOnClickListener(this);
        // Reports the page as shown under the "result" stage, the same stage name that the copy
        // and close click reports use.
        TaskWindowReporter.reportWindowShow(trackInfo.windowProductId, "result");
    }

    /**
     * Lays the gift's props out as one horizontal row. The adapter is given the list built by
     * buildGiftItems from giftConfig.
     */
    private void initGiftList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ea326304015e6ae4f42258c2fd4093f8") != null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        UserTaskAdapter adapter = new UserTaskAdapter(buildGiftItems());
        giftList.setLayoutManager(layoutManager);
        giftList.setAdapter(adapter);
    }

    /**
     * Accepts only 0 up to gifts.size() - 1 and logs both the position and the size when it
     * rejects one. With three gifts, position 3 is rejected and position 2 is accepted.
     */
    private boolean isValidPosition(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "e86488ba79e5c1a1e7cd6d0a7ae3e3a6");
        if (proxy != null) return (boolean) proxy.result;
        boolean isValid = position >= 0 && position < receiveState.gifts.size();
        if (!isValid) {
            ALogger.w(TAG, "this position is error, the position value is " + position + " and the size is " + receiveState.gifts.size());
        }
        return isValid;
    }

    /**
     * Maps each prop of giftConfig to a UnionTextInfo holding its name, count and icon URL,
     * keeping the props' order. A null props gives null rather than an empty list, while an empty
     * props list gives an empty list.
     */
    private List<UnionTextInfo> buildGiftItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "47e0fdcca40b4474a11203334d886a50");
        if (proxy != null) {
            return (List<UnionTextInfo>) proxy.result;
        }
        if (giftConfig.props == null) return null;
        final List<UnionTextInfo> converted = new ArrayList<>();
        for (Object itemInfo : giftConfig.props) {
            GiftItem item = (GiftItem) ZeusTransformUtils.preCheckCast(itemInfo, GiftItem.class, "jaldalix.plugin.union");
            converted.add(new UnionTextInfo(item.itemName, item.itemCount, item.iconUrl));
        }
        return converted;
    }

    /**
     * Returns the hosting activity only when it is a UserTaskActivity, and null otherwise.
     * registerCallback, unregisterCallback, closePage and the copy branch of onClick check that
     * result for null before using it.
     */
    private UserTaskActivity getTaskActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "258b2f1e54480fcefdffd608fcd5f0ff");
        if (proxy != null) {
            return (UserTaskActivity) proxy.result;
        }
        FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(fragmentActivity, UserTaskActivity.class)) {
            return (UserTaskActivity) ZeusTransformUtils.preCheckCast(fragmentActivity, UserTaskActivity.class, "jaldalix.plugin.union");
        }
        return null;
    }

    /**
     * Dispatches on the view id, which is compared through mapRes, the same mapping used when the
     * views were looked up. The close icon and the acknowledge button both lead to closePage, and
     * any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "d0f9d551bef82d6d717d6984ca0eee2f") != null) {
            return;
        }
        final int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.iv_game_cp_gift_receive_close, "id", "iv_game_cp_gift_receive_close")) {
            closePage();
        } else if (id == ZeusTransformUtils.mapRes(R.id.tv_game_cp_gift_receive_code_copy, "id", "tv_game_cp_gift_receive_code_copy")) {
            // The code is copied as plain text labelled CLIP_LABEL. The toast appears only when a
            // copy text is configured.
            UserTaskActivity activity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
            if (activity != null) {
                ClipboardManager clipboard = (ClipboardManager) ZeusTransformUtils.preCheckCast(activity.getSystemService(Context.CLIPBOARD_SERVICE), ClipboardManager.class, "jaldalix.plugin.union");
                clipboard.setPrimaryClip(ClipData.newPlainText(CLIP_LABEL, couponInfo.code));
                if (!TextUtils.isEmpty(taskConfig.gameCpGiftReceiveCodeCopyText)) {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            taskConfig.gameCpGiftReceiveCodeCopyText);
                }
            }
            // This sits outside the activity check, so the copy click is reported even when there
            // is no UserTaskActivity and nothing was copied.
            TaskWindowReporter.reportWindowClick(trackInfo.windowProductId, "result", "copy");
        } else if (id == ZeusTransformUtils.mapRes(R.id.bt_game_cp_gift_receive_know, "id", "bt_game_cp_gift_receive_know")) {
            closePage();
        }
    }

    /**
     * The back-press listener is removed after the superclass teardown, which mirrors its
     * registration in onCreate.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "02c339b85c9b6882933800adb97b8043") != null) {
            return;
        }
        super.onDestroy();
        unregisterCallback();
    }

    private void registerCallback() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d3f7e883bfe3329477703d55f5d3ff83") != null) {
            return;
        }
        UserTaskActivity activity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.addBackPressListener(this);
        }
    }

    /**
     * Needs getTaskActivity to still return the same activity so that the listener added in
     * registerCallback is the one removed.
     */
    private void unregisterCallback() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "793dfb511e82ec381f3143edcc94981e") != null) {
            return;
        }
        UserTaskActivity activity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.removeBackPressListener(this);
        }
    }

    /**
     * Finishes the activity only when the navigator is on its root page; on any other page nothing
     * is done here. It returns false in both cases.
     */
    @Override
    public boolean handleBackPress() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "419691664aebcb826a266d111f931e4b");
        if (proxy != null) return (boolean) proxy.result;
        if (getNavigator().isRootPage()) {
            closePage();
        }
        return false;
    }

    /**
     * Sends the close click report first, then finishes the activity. finish is skipped when the
     * activity is absent or already finishing, though the report is still sent on every call.
     */
    private void closePage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "80bbf24d7440df58c0a758aee3ba1fb1") != null) {
            return;
        }
        TaskWindowReporter.reportWindowClick(trackInfo.windowProductId, "result", "close");
        UserTaskActivity activity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
