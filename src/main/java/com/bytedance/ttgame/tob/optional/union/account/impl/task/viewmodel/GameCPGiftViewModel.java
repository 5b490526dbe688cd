/*
 * Holds the state of one gift-claim screen and runs its claim request. The launching activity
 * fills the callback id, view type, panel and extra through setters; giftResult and the result
 * code are kept alongside. setGiftId pushes an id into giftIdTrigger, and switchMap turns each id
 * into repository.receiveGameCPGift with the current open id, exposing the latest call through
 * giftResultLiveData.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.task.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.optional.union.GiftPanel;
import jaldalix.optional.union.TaskType;
import jaldalix.optional.union.UnionSdkManager;
import jaldalix.optional.union.UserTaskReceiveRepository;
import jaldalix.optional.union.UserTaskReceiveResponse;
import jaldalix.optional.union.WindowProduct;

public class GameCPGiftViewModel extends ViewModel {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Source of the switchMap below; it keeps the last id set, so an observer that attaches later
     * still triggers a request for that id.
     */
    private MutableLiveData<Long> giftIdTrigger = new MutableLiveData<>();

    private UserTaskReceiveRepository repository;

    /**
     * Built once in the constructor and never reassigned, so observers can safely hold on to the
     * instance returned by the getter.
     */
    private LiveData<Resource<UserTaskReceiveResponse>> giftResultLiveData;

    private MutableLiveData<Integer> resultCodeLiveData = new MutableLiveData<>();

    /**
     * Taken from the intent's task_callback_id extra, which gives 0 when the extra is absent.
     */
    private int taskCallbackId;

    private TaskType loginViewType;

    private GiftPanel gameCpGiftLoginView;

    private UserTaskReceiveResponse giftResult;

    private WindowProduct loginViewExtra;

    public int getTaskCallbackId() {
        return taskCallbackId;
    }

    public void setTaskCallbackId(int taskCallbackId) {
        this.taskCallbackId = taskCallbackId;
    }

    public TaskType getLoginViewType() {
        return loginViewType;
    }

    public void setLoginViewType(TaskType loginViewType) {
        this.loginViewType = loginViewType;
    }

    public GiftPanel getGameCpGiftLoginView() {
        return gameCpGiftLoginView;
    }

    public void setGameCpGiftLoginView(GiftPanel gameCpGiftLoginView) {
        this.gameCpGiftLoginView = gameCpGiftLoginView;
    }

    public WindowProduct getLoginViewExtra() {
        return loginViewExtra;
    }

    public void setLoginViewExtra(WindowProduct loginViewExtra) {
        this.loginViewExtra = loginViewExtra;
    }

    public UserTaskReceiveResponse getGiftResult() {
        return giftResult;
    }

    public void setGiftResult(UserTaskReceiveResponse giftResult) {
        this.giftResult = giftResult;
    }

    public GameCPGiftViewModel(UserTaskReceiveRepository repositoryParam) {
        repositoryParam = (UserTaskReceiveRepository) ZeusTransformUtils.wrapperContextForParams(repositoryParam,
                UserTaskReceiveRepository.class, "jaldalix.plugin.union");
        this.repository = repositoryParam;
        // switchMap calls the function only while giftResultLiveData has an active observer, and
        // each new id drops the previous request's LiveData in favour of the new one.
        giftResultLiveData = Transformations.switchMap(giftIdTrigger, new Function<Long, LiveData<Resource<UserTaskReceiveResponse>>>() {
            @Override
            public LiveData<Resource<UserTaskReceiveResponse>> apply(Long input) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, quickRedirect, false,
                        "46d8d5adf7ac1d4fdef96e2e004deb99");
                if (proxyResult != null) {
                    // When the redirect yields a result, that LiveData is used in place of the
                    // repository call.
                    return (LiveData<Resource<UserTaskReceiveResponse>>) proxyResult.result;
                }
                input = (Long) ZeusTransformUtils.preCheckCast(input, Long.class, "jaldalix.plugin.union");
                return requestGift(input);
            }

            public LiveData<Resource<UserTaskReceiveResponse>> requestGift(Long input) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, quickRedirect, false,
                        "c658ce15724f7b7da426674049d340fb");
                if (proxyResult != null) {
                    return (LiveData<Resource<UserTaskReceiveResponse>>) proxyResult.result;
                }
                // The open id is read at request time, not at construction, so each claim uses the
                // open id current at that moment.
                return repository.receiveGameCPGift(input, UnionSdkManager.getInstance().getOpenId());
            }
        });
    }

    public void setGiftId(long giftId) {
        if (PatchProxy.proxy(new Object[]{giftId}, this, quickRedirect, false,
                "ddd2433c3ca4e134c15d9deee37a58d7") != null) {
            return;
        }
        // setValue must be called on the main thread; setting the same id again still emits and
        // starts another request.
        giftIdTrigger.setValue(giftId);
    }

    public LiveData<Resource<UserTaskReceiveResponse>> getGiftResultLiveData() {
        return giftResultLiveData;
    }

    public MutableLiveData<Integer> getResultCodeLiveData() {
        return resultCodeLiveData;
    }

    public void setResultCode(int resultCode) {
        if (PatchProxy.proxy(new Object[]{resultCode}, this, quickRedirect, false,
                "5b90066abf83b103ff1771f7eb4dfde1") != null) {
            return;
        }
        // Also main-thread only; active observers receive each code, while inactive ones get only
        // the latest when they become active.
        resultCodeLiveData.setValue(resultCode);
    }
}
