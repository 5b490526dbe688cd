/*
 * Declares the account operations the union plugin exposes: login, logout and account switching,
 * real-name and age verification, login-device management, user tasks, profile editing, and the
 * StandAlone phone and device logins. Most actions report through IAccountCallback or ICallback
 * rather than a return value. The device and real-name queries instead return LiveData wrapping
 * ApiResponse and Response, so callers observe them. Because it extends ILifecycleService, it is
 * one of the services listed for lifecycle handling.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.CachedUserInfo;
import jaldalix.optional.union.UserInfo;
import jaldalix.optional.union.UserTask;
import jaldalix.optional.union.RealNameStep;
import jaldalix.optional.union.FileSelector;
import jaldalix.optional.union.DeviceListResponse;
import jaldalix.optional.union.UnionTag;

public interface IAccountService extends ILifecycleService {

    void login(Context context, IAccountCallback<UserInfoResult> callback);

    CachedUserInfo getUserInfo();

    /**
     * Takes the same jump_type and age_type arguments and callback type as realNameVerify.
     */
    void realNameVerifyCheckLogin(Context context, int jump_type, int age_type, IAccountCallback<UserInfoResult> callback);

    boolean isLogin();

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    void switchLogin(Context context, ISwitchCallback<UserInfoResult> callback);

    /**
     * The result comes through LiveData, so callers observe it rather than reading a value at
     * once.
     */
    LiveData<ApiResponse<Response<DeviceListResponse>>> getLoginDevices();

    LiveData<ApiResponse<Response<Object>>> logoutDevice(String deviceStr);

    void realNameVerify(Context context, int jump_type, int age_type, IAccountCallback<UserInfoResult> callback);

    void notifyAccountForbidden();

    boolean isRealNameVerify();

    int getAgeType();


    void startUserTask(Context context, IAccountCallback<UserTask> iAccountCallback, boolean ignoreSwitch);

    FileSelector getUserInfoEditor();

    boolean isUserInfoUpdateFromApi();

    void refreshVipInfo();

    void startStandAlonePhoneLogin(Context context, String sdkToken, IAccountCallback<UserInfoResult> iAccountCallback);

    String getStandAlonePhoneLoginToken();

    String getStandAlonePhoneSdkOpenId();

    void startStandAloneDeviceLogin(IAccountCallback<UserInfoResult> iAccountCallback);

    LiveData<ApiResponse<Response<UserInfo>>> requestRealNameInfo();

    void healthRealNameVerify(Context context, String scene, boolean showDialog, boolean isDirectAuth, String ext, IAccountCallback<UserInfoResult> callback);

    /**
     * Unlike the other verification calls, this one takes an Activity and reports through the
     * generic ICallback<Object> instead of IAccountCallback.
     */
    void startRealName(Activity activity, String token, String source, String desc, RealNameStep step, String extra, ICallback<Object> callback);

    void openDeviceUpgradePanel(Context context, int scene, String source, boolean noChange);

    void healthWarning(Context context, String modeDesc);

    UnionTag getAccountBridgeModule(Context context);
}
