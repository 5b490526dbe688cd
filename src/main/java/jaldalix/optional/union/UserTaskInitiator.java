/*
 * Starts the account service's user task with the SDK application context and a callback that only
 * logs the outcome. startUserTask2 looks up IAccountService from ServiceManager, builds an
 * IAccountCallback whose onSuccess and onFailed each hand the UserTask to a logging helper, and
 * passes false as the third argument. Both outcomes are logged at info level under the same TAG.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 用户任务初始化器
 */
public class UserTaskInitiator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "UserTaskInitiator";

    public static void startUserTask2() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "d259e16263c90e517d187512b828550e") != null) {
            return;
        }
        // The context comes from the UnionSdkManager singleton rather than from a caller, which is
        // why the method takes no arguments.
        Context context = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                "jaldalix.plugin.union"), Context.class,
                "jaldalix.plugin.union"));
        // Looked up on each call instead of being kept in a field.
        IAccountService accountService = ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class),IAccountService.class,
                "jaldalix.plugin.union"));
        IAccountCallback<UserTask> callback = new IAccountCallback<UserTask>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(UserTask data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                        "8cb5d5210db0f53229b3c0a5715b7bbe") != null) {
                    return;
                }
                logSuccess((UserTask) ZeusTransformUtils.preCheckCast(data,UserTask.class,
                        "jaldalix.plugin.union"));
            }

            @Override
            public void onFailed(UserTask exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false,
                        "621a6a9f3464ee937d4cdb824487ef61") != null) {
                    return;
                }
                logFailure((UserTask) ZeusTransformUtils.preCheckCast(exception,UserTask.class,
                        "jaldalix.plugin.union"));
            }
            public void logSuccess(UserTask result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                        "d135a1803b05ac5a76938b7c998addb7") != null) {
                    return;
                }
                // A null result is logged as fixed text instead of failing on toString.
                String msg = result == null ? "result is null" : result.toString();
                ALogger.i(TAG, msg);
            }

            public void logFailure(UserTask error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false,
                        "7cbbaed61dec3e918b51e0df97f9275a") != null) {
                    return;
                }
                // Failures are also logged at info level, so only the message text tells them
                // apart from successes.
                String msg = error == null ? "exception is null" : error.toString();
                ALogger.i(TAG, msg);
            }
        };
        accountService.startUserTask(context, callback,false);
    }
}
