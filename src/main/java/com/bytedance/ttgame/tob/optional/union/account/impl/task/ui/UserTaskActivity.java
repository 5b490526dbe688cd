/*
 * Shows a full-screen, dimmed gift-claim screen and reports its outcome. onCreate sets the layout,
 * attaches the NavController, reads the popup id and observes UserTaskViewModel: each non-null
 * GiftTaskState is posted on the default EventBus, and a claimable one also finishes the activity.
 * setupGameCPGift copies intent extras into an activity-scoped GameCPGiftViewModel, then navigates
 * to GameCPGiftViewFragment. Back presses go first to a stack of one-shot listeners. onDestroy
 * reports the popup as dismissed and detaches the NavController attached in onCreate.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.task.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.viewmodel.GameCPGiftViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.viewmodel.UserTaskViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.optional.union.BaseActivity;
import jaldalix.optional.union.CPGiftViewModelFactory;
import jaldalix.optional.union.GameCPGiftViewFragment;
import jaldalix.optional.union.GiftPanel;
import jaldalix.optional.union.GiftTaskState;
import jaldalix.optional.union.NavController;
import jaldalix.optional.union.NavControllerFinder;
import jaldalix.optional.union.TaskType;
import jaldalix.optional.union.UserTaskReceiveRepositoryImpl;
import jaldalix.optional.union.WindowProduct;
import jaldalix.plugin.union.R;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class UserTaskActivity extends BaseActivity {
    /**
     * Read by every PatchProxy.proxy call below; when that call returns non-null, the method
     * returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static final String TAG = "UserTaskActivity";

    /**
     * Returns true when it consumed the back press; false passes the press on to older listeners
     * and finally to the activity.
     */
    public interface BackPressListener {
        boolean handleBackPress();
    }

    /**
     * Assigned by NavControllerFinder.attach in onCreate and released by detach in onDestroy;
     * setupGameCPGift navigates with it, so it must be set first.
     */
    private NavController navController;
    /**
     * Used as a stack: listeners are appended at the tail and onBackPressed consumes them from the
     * tail.
     */
    private final LinkedList<BackPressListener> backPressListeners = new LinkedList<>();

    /**
     * 0 means no popup id was passed in. Any other id is reported as dismissed in onDestroy.
     */
    private int popupWindowId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false,
                "1891c2419493d24f3a8c09aec4f861d3") != null) {
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(ZeusTransformUtils.mapRes(R.layout.activity_task, "layout", "activity_task"));
        navController = NavControllerFinder.attach(
                ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"),
                getSupportFragmentManager());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        popupWindowId = getIntent().getIntExtra("popup_window_id", 0);

        UserTaskViewModel userTaskViewModel = (UserTaskViewModel) ZeusTransformUtils.preCheckCast(
                ViewModelProviders.of(this).get(UserTaskViewModel.class), UserTaskViewModel.class,
                "jaldalix.plugin.union");
        // With this activity as owner, states are delivered only while it is started, and the
        // observer is dropped when it is destroyed.
        userTaskViewModel.getEventLiveData().observe(this, new Observer<GiftTaskState>() {
            @Override
            public void onChanged(GiftTaskState giftTaskState) {
                if (PatchProxy.proxy(new Object[]{giftTaskState}, this, quickRedirect, false
                        , "cb7d5004e1a34f9aa736a7c0930b0f5f") != null) {
                    return;
                }
                handleEvent((GiftTaskState) ZeusTransformUtils.preCheckCast(giftTaskState, GiftTaskState.class,
                        "jaldalix.plugin.union"));
            }

            public void handleEvent(GiftTaskState giftTaskState) {
                if (PatchProxy.proxy(new Object[]{giftTaskState}, this, quickRedirect, false
                        , "22651cfe17617e43d79bd6d758b120be") != null) {
                    return;
                }
                // A null state is ignored: nothing is posted and the activity stays open.
                if (giftTaskState == null) {
                    return;
                }
                // Posted before finish() so subscribers also receive the claimable state that
                // closes the screen.
                postEvent(giftTaskState);
                if (giftTaskState.isClaimable()) {
                    finish();
                }
            }
        });

        // Runs after navController is attached, because setupGameCPGift navigates with it.
        setupGameCPGift();
    }

    private void setupGameCPGift() {
        if (PatchProxy.proxy(new Object[]{}, this, quickRedirect, false,
                "cd1b4724b2c6e8e195419a30d7c18fd9") != null) {
            return;
        }
        // GameCPGiftViewModel's only constructor takes a repository, so a factory supplies
        // UserTaskReceiveRepositoryImpl; of(this) scopes the instance to this activity, so a later
        // get for the same class through this activity returns this configured instance.
        GameCPGiftViewModel userTaskReceiveViewModel = (GameCPGiftViewModel) ZeusTransformUtils.preCheckCast(
                ViewModelProviders.of(this, new CPGiftViewModelFactory(new UserTaskReceiveRepositoryImpl()))
                        .get(GameCPGiftViewModel.class), GameCPGiftViewModel.class, "jaldalix.plugin.union");
        // Missing extras fall back to 0 for the callback id and to null for the three serializable
        // values, so the view model may hold nulls.
        userTaskReceiveViewModel.setTaskCallbackId(getIntent().getIntExtra("task_callback_id", 0));
        userTaskReceiveViewModel.setLoginViewType((TaskType) ZeusTransformUtils.preCheckCast(
                getIntent().getSerializableExtra("login_view_type"), TaskType.class, "jaldalix.plugin.union"));
        userTaskReceiveViewModel.setGameCpGiftLoginView((GiftPanel) ZeusTransformUtils.preCheckCast(
                getIntent().getSerializableExtra("game_cp_gift_login_view"), GiftPanel.class, "jaldalix.plugin.union"));
        userTaskReceiveViewModel.setLoginViewExtra((WindowProduct) ZeusTransformUtils.preCheckCast(
                getIntent().getSerializableExtra("login_view_extra"), WindowProduct.class, "jaldalix.plugin.union"));

        GameCPGiftViewFragment giftViewFragment = GameCPGiftViewFragment.newInstance(null);
        // Shows the gift fragment inside the nav host set up in onCreate.
        navController.navigate(giftViewFragment);

        dimBackground();
    }

    private void dimBackground() {
        if (PatchProxy.proxy(new Object[]{}, this, quickRedirect, false,
                "ac5b3657597b97de70d1afc1ab137a38") != null) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            // Window dim amounts run from 0, no dimming, to 1, fully dark.
            window.setDimAmount(0.7f);
        }
    }

    public void addBackPressListener(BackPressListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false,
                "a9865e78bd06f701c56e7926d3db2a55") != null) {
            return;
        }
        // The null check below applies to the wrapped value, not to the argument as passed.
        listener = (BackPressListener) ZeusTransformUtils.wrapperContextForParams(listener, BackPressListener.class,
                "jaldalix.plugin.union");
        if (listener != null) {
            // There is no duplicate check: adding the same listener twice makes it answer two back
            // presses.
            backPressListeners.add(listener);
        }
    }

    public void removeBackPressListener(BackPressListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false,
                "42cff2efc33ca944cdb995da97420441") != null) {
            return;
        }
        listener = (BackPressListener) ZeusTransformUtils.wrapperContextForParams(listener, BackPressListener.class,
                "jaldalix.plugin.union");
        if (listener != null) {
            // LinkedList.remove drops only the first matching entry, so a listener added twice
            // stays in once.
            backPressListeners.remove(listener);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[]{}, this, quickRedirect, false,
                "0fad492a0f1233566771afbddd8f4bce") != null) {
            return;
        }
        // Offer the back press to listeners, newest first, until one handles it.
        while (!backPressListeners.isEmpty()) {
            BackPressListener last = (BackPressListener) ZeusTransformUtils.preCheckCast(backPressListeners.getLast(),
                    BackPressListener.class, "jaldalix.plugin.union");
            boolean handled = last.handleBackPress();
            // Each listener is removed after one call, whether or not it handled the press.
            // Example: with [A, B], B is asked and removed; if it returns false, A is asked and
            // removed; if A also returns false, the default back handling runs.
            backPressListeners.removeLast();
            if (handled) {
                return;
            }
        }
        // Reached only when the stack is empty, either on entry or after every listener declined.
        super.onBackPressed();
    }

    private void postEvent(GiftTaskState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, quickRedirect, false,
                "50cc3cd5092cf71bb158213962093bcb") != null) {
            return;
        }
        if (state != null) {
            // Delivered on the default EventBus to whatever subscribers are registered for
            // GiftTaskState.
            EventBus.getDefault().post(state);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, quickRedirect, false,
                "0ea2603cafc465839ba56431c2d5a2d2") != null) {
            return;
        }
        super.onDestroy();

        // 0 is the value used when the popup_window_id extra was absent; the popup queue hands out
        // negative ids (DecrementCounter), so any other value is dismissed.
        if (popupWindowId != 0) {
            PopupManager.INSTANCE.onPopupWindowDismiss(popupWindowId);
        }

        // Pairs with the attach in onCreate and uses the same mapped nav host id and fragment
        // manager.
        NavControllerFinder.detach(
                ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"),
                getSupportFragmentManager());
    }
}
