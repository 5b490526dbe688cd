/*
 * Shows a panel of gifts the user can pick from and request, then reports how the request ended.
 * onCreate takes a GameCPGiftViewModel scoped to the host activity. onViewCreated reads the panel,
 * its focus index and tracking data from that view model, then builds a horizontal title strip and
 * a list of the chosen gift's props. A click on a title writes its index into the view model's
 * result code, and the selection observer rebuilds both lists and the button from it. The receive
 * button hands the chosen gift's id to the view model. The gift-result observer then either opens
 * GameCPGiftReceiveFragment or posts a GiftTaskState event to the activity's UserTaskViewModel.
 */
package jaldalix.optional.union;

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
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.ui.UserTaskActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.viewmodel.GameCPGiftViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.viewmodel.UserTaskViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v7.widget.LinearLayoutManager;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

public class GameCPGiftViewFragment extends BaseLoginFragment implements
        View.OnClickListener, UserTaskActivity.BackPressListener {
    public static final String TAG = "GameCPGiftViewFragment";

    private GameCPGiftViewModel viewModel;

    /**
     * Panel data, read once in onViewCreated; its gifts list is indexed by every position used in
     * this fragment.
     */
    private GiftPanel taskInfo;
    private GiftTitleAdapter giftTitleAdapter;
    private UserTaskAdapter giftAdapter;
    /**
     * Title group built lazily by getSelectionState and then reused; its type holds the currently
     * selected gift index, which onClick reads. It stays null when the title strip is hidden.
     */
    private GiftTitleGroup selectionState;

    private Button receiveButton;
    /**
     * Set to null by initTitleList when there is exactly one gift; observeSelection uses that null
     * to skip its work.
     */
    private RecyclerView giftTitleList;
    private RecyclerView giftList;
    private WindowProduct trackingParams;
    /**
     * Callback id copied from the view model; it tags every GiftTaskState posted by submitTask and
     * submitTaskWithMessage.
     */
    private int taskType;
    /**
     * Initial focus index from the panel; it is not updated when the user picks another title.
     */
    private int selectedIndex;

    /**
     * With null args, setArguments is never called and the fragment has no arguments.
     */
    public static GameCPGiftViewFragment newInstance(Bundle args) {
        GameCPGiftViewFragment fragment = new GameCPGiftViewFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of with the activity gives an activity-scoped instance, so other
        // fragments of the same activity that ask for GameCPGiftViewModel share its state.
        UserTaskActivity activity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getUserTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
        viewModel = ViewModelProviders.of(activity,
                new CPGiftViewModelFactory(new UserTaskReceiveRepositoryImpl()))
                .get(GameCPGiftViewModel.class);
        // The back-press listener added here is removed in onDestroy, so both calls must stay
        // paired.
        registerActivityListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View gameCPGift = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.layout.fragment_osdk_union_task_game_cp_gift_view, "layout", "fragment_osdk_union_task_game_cp_gift_view"),
                container, false, "jaldalix.plugin.union");
        return gameCPGift;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before any click handler runs, so the events posted later carry this id.
        taskType = viewModel.getTaskCallbackId();
        // Get the ui data
        taskInfo = viewModel.getGameCpGiftLoginView();
        selectedIndex = taskInfo.focusGiftIndex;
        trackingParams = viewModel.getLoginViewExtra();
        TextView msgText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.tv_game_cp_gift_view_title, "id", "tv_game_cp_gift_view_title")), TextView.class, "jaldalix.plugin.union");
        // Empty title or description text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(taskInfo.title)) {
            msgText.setText(taskInfo.title);
        }
        TextView descText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.tv_game_cp_gift_view_description, "id", "tv_game_cp_gift_view_description")), TextView.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(taskInfo.description)) {
            descText.setText(taskInfo.description);
        }
        ImageView cancel = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.iv_game_cp_gift_view_close, "id", "iv_game_cp_gift_view_close")), ImageView.class, "jaldalix.plugin.union");
        cancel.setOnClickListener(this);
        giftTitleList = (RecyclerView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.rv_game_cp_gift_view_gift_title, "id", "rv_game_cp_gift_view_gift_title")), RecyclerView.class, "jaldalix.plugin.union");
        // initTitleList must run before initGiftList and updateReceiveButton. It creates
        // selectionState, or leaves it null when the strip is hidden, and later steps depend on
        // that state.
        initTitleList();
        giftList = (RecyclerView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.rv_game_cp_gift_view_gift, "id", "rv_game_cp_gift_view_gift")), RecyclerView.class, "jaldalix.plugin.union");
        initGiftList();
        // 获取领取按钮
        receiveButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.bt_game_cp_gift_view_receive, "id", "bt_game_cp_gift_view_receive")), Button.class, "jaldalix.plugin.union");
        // 根据当前选中的列表改变领取按钮的状态
        updateReceiveButton(selectedIndex);
        // 为领取按钮添加监听事件
        receiveButton.setOnClickListener(this);
        // The observers are registered after the adapters and the button exist, because their
        // handlers use all three.
        observeSelection();
        observeResource();

        // report
        TaskWindowReporter.reportWindowShow(trackingParams.windowProductId, "task");
    }

    private void initTitleList() {
        // With one gift there is nothing to choose, so the strip is hidden and dropped. With zero
        // gifts it stays visible and gets an empty title group.
        if (taskInfo.gifts.size() == 1) {
            giftTitleList.setVisibility(View.GONE);
            giftTitleList = null;
        }
        if (giftTitleList != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            giftTitleAdapter = new GiftTitleAdapter(getSelectionState(selectedIndex));
            giftTitleAdapter.setOnItemClickListener(new DataCallback<Integer>() {
                @Override
                public void accept(Integer integer) {
                    handleItemClick(integer);
                }

                public void handleItemClick(Integer integer) {
                    // A position of -1 is only logged. Any other index is passed on through
                    // setResultCode, and observeSelection reacts to values of
                    // getResultCodeLiveData.
                    if (integer.intValue() == -1) {
                        ALogger.w(TAG, "the click position is -1!");
                    } else {
                        viewModel.setResultCode(integer.intValue());
                    }
                }
            });
            giftTitleList.setLayoutManager(layoutManager);
            giftTitleList.setAdapter(giftTitleAdapter);
        }
    }

    private void initGiftList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // If selectedIndex is out of range, buildGifts returns null and that null is what the
        // adapter receives.
        giftAdapter = new UserTaskAdapter(buildGifts(selectedIndex));
        giftList.setLayoutManager(layoutManager);
        giftList.setAdapter(giftAdapter);
    }

    private void observeSelection() {
        viewModel.getResultCodeLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                handleSelectionChanged(integer);
            }

            public void handleSelectionChanged(Integer integer) {
                // Updates are ignored when no title strip exists. This also keeps
                // giftTitleAdapter, which is null in the single-gift case, from being touched.
                if (integer == null) {
                    return;
                }
                if (null == giftTitleList) {
                    return;
                }
                // The lists and the button are rebuilt only when no group exists or matchesType
                // rejects the new index. getSelectionState then changes the type of the same group
                // instance and hands it back to the adapter.
                if (selectionState == null || !selectionState.matchesType(integer.intValue())) {
                    giftTitleAdapter.setTitleGroup(getSelectionState(integer.intValue()));
                    giftAdapter.setItems(buildGifts(integer.intValue()));
                    updateReceiveButton(integer);
                }
            }
        });
    }

    private void observeResource() {
        viewModel.getGiftResultLiveData().observe(this, new Observer<Resource<UserTaskReceiveResponse>>() {
            @Override
            public void onChanged(Resource<UserTaskReceiveResponse> result) {
                handleResourceChanged(result);
            }

            public void handleResourceChanged(Resource<UserTaskReceiveResponse> result) {
                if (result == null) {
                    return;
                }

                // Any final status, success or error, undoes the showLoading call made in onClick.
                // A LOADING result leaves the spinner up.
                if (result.status != Resource.Status.LOADING) {
                    UserTaskActivity activity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getUserTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
                    if (activity != null && !activity.isFinishing()) {
                        activity.hideLoading();
                    }
                }

                switch (result.status) {
                    case SUCCESS:
                        UserTaskReceiveResponse userTaskReceiveResponse = (UserTaskReceiveResponse) ZeusTransformUtils.preCheckCast(result.data, UserTaskReceiveResponse.class, "jaldalix.plugin.union");
                        if (userTaskReceiveResponse == null) {
                            return;
                        }

                        // A response that arrives but is not a success still counts as a SUCCESS
                        // resource. Its code and message are reported, and a toast appears only
                        // when the message is non-empty.
                        if (userTaskReceiveResponse.isSuccess()) {
                            // data.extra is passed as the platformOpenId argument of the verified
                            // result.
                            submitTaskWithMessage(taskInfo.title, userTaskReceiveResponse.code, userTaskReceiveResponse.message, userTaskReceiveResponse.data.extra);
                            UserTaskActivity targetActivity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getUserTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
                            // The result is stored and the receive screen opened only while a live
                            // UserTaskActivity is still present.
                            if (targetActivity != null && !targetActivity.isFinishing()) {
                                viewModel.setGiftResult(userTaskReceiveResponse);
                                GameCPGiftReceiveFragment fragment = GameCPGiftReceiveFragment.newInstance(null);
                                getNavigator().navigate(fragment);
                            }
                        } else {
                            String message = userTaskReceiveResponse.message;
                            submitTaskWithMessage(taskInfo.title, userTaskReceiveResponse.code, message, "");
                            if (!TextUtils.isEmpty(message)) {
                                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), message);
                            }
                        }
                        break;
                    case ERROR:
                        // A transport-level error is reported with code -106, and the toast shows
                        // the text UnionTaskErrorMessages gives for that same code.
                        submitTask(taskInfo.title, -106);
                        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), UnionTaskErrorMessages.getErrorMessage(-106));
                        break;
                }
            }
        });
    }

    /**
     * Builds the group on the first call and then only retypes it. The items are never rebuilt, so
     * later changes to the gifts list are not reflected in the titles.
     */
    private GiftTitleGroup getSelectionState(int type) {
        if (selectionState != null) {
            selectionState.setType(type);
            return selectionState;
        }
        selectionState = new GiftTitleGroup(type);
        for (Object obj : taskInfo.gifts) {
            RedeemCodeItem item = (RedeemCodeItem) ZeusTransformUtils.preCheckCast(obj, RedeemCodeItem.class, "jaldalix.plugin.union");
            // Each title item gets a flag that is true only when that gift's receiveStatus is 4,
            // plus the gift's window title, in the same order as gifts.
            GiftTitleGroup.GiftTitleItem titleItem = new GiftTitleGroup.GiftTitleItem(item.receiveStatus == 4, item.windowTitle);
            selectionState.addItem(titleItem);
        }
        return selectionState;
    }

    /**
     * Accepts 0 to size-1. For example, with 3 gifts, position 3 logs a warning and returns false,
     * while position 2 returns true.
     */
    private boolean isValidPosition(int position) {
        if (position < 0 || position >= taskInfo.gifts.size()) {
            ALogger.w(TAG, "this position is error, the position value is " + position
                    + " and the size is " + taskInfo.gifts.size());
            return false;
        }

        return true;

    }

    /**
     * Returns null for an out-of-range position. Otherwise returns one row per prop of that
     * gift, in order.
     */
    private List<UnionTextInfo> buildGifts(int position) {
        if (!isValidPosition(position)) return null;
        RedeemCodeItem redeemCodeItem = (RedeemCodeItem) ZeusTransformUtils.preCheckCast(taskInfo.gifts.get(position), RedeemCodeItem.class, "jaldalix.plugin.union");
        List<UnionTextInfo> gifts = new ArrayList<>();
        for (Object obj : redeemCodeItem.props) {
            GiftItem giftItem = (GiftItem) ZeusTransformUtils.preCheckCast(obj, GiftItem.class, "jaldalix.plugin.union");
            gifts.add(new UnionTextInfo(giftItem.itemName,
                    giftItem.itemCount, giftItem.iconUrl));
        }
        return gifts;
    }

    private void updateReceiveButton(int position) {
        // An out-of-range position leaves the button exactly as it was, including its text and
        // enabled state.
        if (!isValidPosition(position)) return;
        RedeemCodeItem codeItem = (RedeemCodeItem) ZeusTransformUtils.preCheckCast(taskInfo.gifts.get(position), RedeemCodeItem.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(codeItem.windowButton)) {
            receiveButton.setText(codeItem.windowButton);
        }
        // Only receiveStatus 3 enables the button with the active background. Every other status
        // disables it and uses the disabled background.
        if (codeItem.receiveStatus == 3) {
            receiveButton.setEnabled(true);
            receiveButton.setBackground(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.osdk_union_task_shape_bt_active_game_cp_gift, "drawable", "osdk_union_task_shape_bt_active_game_cp_gift")));
        } else {
            receiveButton.setEnabled(false);
            receiveButton.setBackground(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.osdk_union_task_shape_bt_disable_game_cp_gift, "drawable", "osdk_union_task_shape_bt_disable_game_cp_gift")));
        }
    }


    @Override
    public void onClick(View v) {
        // Both the close icon and the receive button use this listener, so the view id decides
        // which path runs.
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.iv_game_cp_gift_view_close, "id", "iv_game_cp_gift_view_close")) {
            onCloseClicked();
        } else if (id == ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.bt_game_cp_gift_view_receive, "id", "bt_game_cp_gift_view_receive")) {
            // With a single gift the title list is hidden and no selection state exists
            if (selectionState != null) {
                // The current selection is written back into the panel, so focusGiftIndex always
                // names the gift whose id is requested below.
                taskInfo.focusGiftIndex = selectionState.getType();
            }
            if (!isValidPosition(taskInfo.focusGiftIndex)) {
                return;
            }
            long giftId = ((RedeemCodeItem) ZeusTransformUtils.preCheckCast(taskInfo.gifts.get(taskInfo.focusGiftIndex), RedeemCodeItem.class, "jaldalix.plugin.union")).id;
            UserTaskActivity activity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getUserTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
            if (activity != null) {
                // The loading indicator shown here is hidden by observeResource on the next
                // non-loading result.
                activity.showLoading();
            }
            // The chosen id goes to the shared view model; the outcome is handled in
            // observeResource.
            viewModel.setGiftId(giftId);
            TaskWindowReporter.reportWindowClick(trackingParams.windowProductId, "task", "get");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed in onDestroy rather than onDestroyView, matching the registration in onCreate.
        unregisterActivityListener();
    }

    /**
     * Returns null when the hosting activity is not a UserTaskActivity. Every caller here checks
     * for null before using the result, except onCreate.
     */
    private UserTaskActivity getUserTaskActivity() {
        FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(fragmentActivity, UserTaskActivity.class)) {
            return (UserTaskActivity) ZeusTransformUtils.preCheckCast(fragmentActivity, UserTaskActivity.class, "jaldalix.plugin.union");
        }
        return null;
    }

    @Override
    public boolean handleBackPress() {
        // Reports a close only when the navigator can go back. The method returns false on either
        // path.
        if (getNavigator().canGoBack()) {
            onCloseClicked();
            return false;
        }

        return false;
    }

    private void registerActivityListener() {
        UserTaskActivity activity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getUserTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.addBackPressListener(this);
        }
    }

    private void unregisterActivityListener() {
        UserTaskActivity activity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getUserTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.removeBackPressListener(this);
        }
    }

    /**
     * Only reports the close, with result code -110 and a "close" click event. It does not dismiss
     * anything itself.
     */
    private void onCloseClicked() {
        submitTask(taskInfo.title, -110);
        TaskWindowReporter.reportWindowClick(trackingParams.windowProductId, "task", "close");
    }

    /**
     * Builds an unverified result with an empty message, for outcomes that have no server response
     * to carry.
     */
    private void submitTask(String channelCode, int errorCode) {
        GiftTaskState giftTaskState = new GiftTaskState();
        giftTaskState.setType(taskType);
        giftTaskState.setTask(LoginResultFactory.createUnverified(channelCode, errorCode, ""));

        postRequest(giftTaskState);
    }

    /**
     * Builds a verified result that carries the server's code and message, plus the given open id.
     */
    private void submitTaskWithMessage(String channelCode, int errorCode, String errorMessage, String platformOpenId) {
        GiftTaskState giftTaskState = new GiftTaskState();
        giftTaskState.setType(taskType);
        giftTaskState.setTask(LoginResultFactory.createVerified(channelCode, errorCode, errorMessage, platformOpenId));

        postRequest(giftTaskState);
    }

    /**
     * Events reach the activity-scoped UserTaskViewModel. Without a UserTaskActivity host, the
     * event is dropped without notice.
     */
    private void postRequest(GiftTaskState state) {
        UserTaskActivity activity = (UserTaskActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getUserTaskActivity(), "jaldalix.plugin.union"), UserTaskActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            UserTaskViewModel userTaskViewModel = (UserTaskViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(activity).get(UserTaskViewModel.class), UserTaskViewModel.class, "jaldalix.plugin.union");
            userTaskViewModel.sendEvent(state);
        }
    }
}
