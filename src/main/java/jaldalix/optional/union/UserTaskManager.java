/*
 * Fetches the user's task list from the server and opens a gift popup for each task that passes
 * its checks. fetchTasks wraps the caller's callback in one that logs each result, checks union
 * mode and login state, and then requestTasks asks UserTaskRequester for the panel list. Each
 * panel goes through checkTaskCondition and, if accepted, executeTask, which hands its gift panel
 * and extra data to UserTaskPopupManager. Failures shown here are reported through onFailed with a
 * UserTask built by LoginResultFactory, and because the loop continues after a rejected panel, one
 * request can call the callback more than once.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Iterator;

// 用户任务管理类：拉取任务列表并拉起礼包弹窗
public class UserTaskManager {
    public static final String LOG_TAG = "UserTaskManager";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile UserTaskManager instance;

    private final UserTaskRequester requestExecutor = new UserTaskRequester();
    private final UserTaskPopupManager popupManager = new UserTaskPopupManager();

    private UserTaskManager() {
    }

    public static UserTaskManager getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (UserTaskManager.class) {
                if (instance == null) {
                    instance = new UserTaskManager();
                }
            }
        }
        return instance;
    }

    // 任务列表请求主入口
    public void fetchTasks(Context context, IAccountCallback<UserTask> callback, boolean isList) {
        Context hookContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "jaldalix.plugin.union");
        IAccountCallback hookCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        // 包装成内部的callback
        ICallback<UserTask> wrapCallback = new ICallback<UserTask>() {
            // The wrapper keeps its own reference to the caller's callback and logs every result
            // under LOG_TAG before forwarding it unchanged.
            IAccountCallback hookCall = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(hookCallback, IAccountCallback.class, "jaldalix.plugin.union");
            @Override
            public void onSuccess(UserTask response) {
                ALogger.i(LOG_TAG, response == null ? "result is null" : response.toString());
                hookCall.onSuccess(response);
            }

            @Override
            public void onFailed(UserTask error) {
                ALogger.i(LOG_TAG, error == null ? "exception is null" : error.toString());
                hookCall.onFailed(error);
            }
        };

        // Login checks run before any network request, and checkLoginState has already reported
        // the failure, so returning is enough.
        if (!checkLoginState(wrapCallback)) {
            return;
        }

        requestTasks(hookContext, wrapCallback, isList);
    }

    private void requestTasks(Context context, ICallback<UserTask> callback, boolean isList) {
        Context hookContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "jaldalix.plugin.union");
        ICallback hookCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union");
        requestExecutor.loadLoginView(new Callback<LoginViewResponse>() {
            @Override
            public void onResponse(Call<LoginViewResponse> call, SsResponse<LoginViewResponse> response) {
                Call hookCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, com.bytedance.retrofit2.Call.class, "jaldalix.plugin.union");
                // A null body is reported as -108, a non-zero code as a verified result carrying
                // the server's code and message with empty strings in the other two fields, and a
                // response without views as -109.
                LoginViewResponse body = (LoginViewResponse) ZeusTransformUtils.preCheckCast(response.body(), jaldalix.optional.union.LoginViewResponse.class, "jaldalix.plugin.union");

                // 响应体为空
                if (body == null) {
                    hookCallback.onFailed(LoginResultFactory.createEmpty(-108));
                    return;
                }

                if (body.code != 0) {
                    hookCallback.onFailed(LoginResultFactory.createVerified(
                            "", body.code, body.message, ""
                    ));
                    return;
                }

                // 获取到数据
                LoginViewResponse.ViewsData data = body.data;
                // 没有任务列表
                if (!hasTaskList(data)) {
                    hookCallback.onFailed(LoginResultFactory.createEmpty(-109));
                    return;
                }

                // 执行任务
                Iterator<LoginPanel> iterator = data.iterator();
                // Panels are checked one by one: a rejected panel reports its own failure and the
                // loop continues, so with two panels the callback can get a failure for the first
                // and a popup for the second.
                while (iterator.hasNext()) {
                    LoginPanel hookInfo = (LoginPanel) ZeusTransformUtils.preCheckCast(iterator.next(), jaldalix.optional.union.LoginPanel.class, "jaldalix.plugin.union");
                    if (checkTaskCondition(hookInfo, hookCallback, isList)) {
                        executeTask(hookInfo, hookContext, hookCallback);
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginViewResponse> call, Throwable t) {
                Call hookCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, com.bytedance.retrofit2.Call.class, "jaldalix.plugin.union");
                // Transport failures are reported as -106 and the Throwable itself is not passed
                // on.
                hookCallback.onFailed(LoginResultFactory.createEmpty(-106));
            }
        });
    }

    // 检查任务执行条件
    private boolean checkTaskCondition(LoginPanel viewInfo, ICallback<UserTask> callback, boolean isList) {
        ICallback hookAdd = (ICallback) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union");
        // isList decides which flag blocks a panel: in list mode an isListed panel fails with
        // -103, otherwise an isMatched panel fails with -104.
        if (isList && viewInfo.isListed()) {
            hookAdd.onFailed(LoginResultFactory.createEmpty(-103));
            return false;
        }

        if (!isList && viewInfo.isMatched()) {
            hookAdd.onFailed(LoginResultFactory.createEmpty(-104));
            return false;
        }

        // Past those checks an isUnblocked panel is accepted at once; any other panel is accepted
        // only when UnionSdkManager reports a new day, else it fails with -111.
        if (viewInfo.isUnblocked()) {
            return true;
        }

        // 当天第一次
        if (UnionSdkManager.getInstance().isNewDay()) {
            return true;
        }


        // 拦截其他情况
        hookAdd.onFailed(LoginResultFactory.createEmpty(-111));
        return false;
    }

    private boolean checkLoginState(ICallback<UserTask> callback) {
        ICallback hookCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union");
        // 未登录
        if (!LoginStateManager.load().isUnionModeEnabled()) {
            hookCallback.onFailed(LoginResultFactory.createEmpty(-102));
            return false;
        }
        IAccountService accountService = (IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
        if (!accountService.isLogin() || TextUtils.isEmpty(UnionSdkManager.getInstance().getOpenId())) {
            hookCallback.onFailed(LoginResultFactory.createEmpty(-101));
            return false;
        }
        return true;
    }

    private boolean hasTaskList(LoginViewResponse.ViewsData data) {
        // The iterator null check guards the while loop in requestTasks, which calls
        // data.iterator() again without checking it.
        return !(data == null || data.views == null || data.views.size() == 0 || data.iterator() == null);
    }

    // 执行到具体的任务
    private void executeTask(LoginPanel viewInfo, Context context, ICallback<UserTask> callback) {
        Context hookContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "jaldalix.plugin.union");
        ICallback hookCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union");
        TaskType taskType = viewInfo.getTaskType();
        GiftPanel giftPanel = (GiftPanel) ZeusTransformUtils.preCheckCast(viewInfo.getView(jaldalix.optional.union.GiftPanel.class), jaldalix.optional.union.GiftPanel.class, "jaldalix.plugin.union");
        WindowProduct extra = viewInfo.getExtra();

        // 服务端返回内容不完整
        if (giftPanel == null || giftPanel.gifts == null || giftPanel.gifts.size() == 0 || extra == null) {
            hookCallback.onFailed(LoginResultFactory.createEmpty(-107));
            return;
        }

        popupManager.openGameCPGiftWindow(
                hookContext,
                taskType,
                giftPanel,
                extra,
                hookCallback,
                0
        );
    }
}
