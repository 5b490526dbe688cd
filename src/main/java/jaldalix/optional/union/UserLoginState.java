/*
 * Keeps static, process-wide state that decides whether visitor login is allowed. observeUserInfo
 * must run first so userInfoList mirrors the stored user rows. checkDeviceUpgrade and
 * setVisitorFlag write the cached "is_visitor" flag, and isVisitorLoginAllowed combines the flag
 * with the list.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.Observer;

import java.util.List;
import java.util.Map;

public class UserLoginState {
    /**
     * Stays null until the first onChanged, then is replaced wholesale by each new list.
     */
    private static List<UserInfoData> userInfoList;

    public static void observeUserInfo() {
        SdkDbManager.getInstance().getDatabase().loadUserInfoDao()
                .loadAll().observeForever(new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> userInfoData) {
                updateUserInfoList(userInfoData);
            }

            public void updateUserInfoList(List<UserInfoData> userInfo) {
                userInfoList = userInfo;
            }
        });
    }

    public static void checkDeviceUpgrade(Map<String, String> params) {
        AccountApi.getInstance(UnionSdkManager.getInstance().getAppContext()).checkDeviceUpgrade(params, new ResponseCallback<DeviceUpgradeResponse>() {

            @Override
            public void onSuccess(DeviceUpgradeResponse response) {
                handleSuccess(response);
            }

            @Override
            public void onFailure(DeviceUpgradeResponse response, int errorCode) {
                logFailure(response, errorCode);
            }

            private void handleSuccess(DeviceUpgradeResponse response) {
                // Only a non-null, successful response updates the cached flag. Failures are just
                // logged with the error code and message.
                if (response != null) {
                    if (response.success) {
                        //存游客标识到本地
                        CachedDataUtils.putBoolean("is_visitor", response.isVisitor);
                    }
                }
            }

            private void logFailure(DeviceUpgradeResponse response, int errorCode) {
                ALogger.e("union", "checkDeviceUpgrade error:" + errorCode+","+(response!=null?response.errorMessage:""));
            }
        });
    }

    public static boolean isVisitorLoginAllowed() {
        boolean isByPhone = false;
        boolean finalIsVisitor = false;
        boolean defaultValue = true;
        // A null list skips the scan, leaving isByPhone false.
        if (userInfoList != null) {
            for (UserInfoData userInfoData : userInfoList) {
                if (userInfoData.loginWay == 5) {
                    isByPhone = true;
                    break;
                }
            }
        }
        boolean visitorLoginFlag = CachedDataUtils.getBoolean("is_visitor", defaultValue);
        // The cached flag defaults to true when never stored. Visitor login is allowed only if the
        // flag is true and the list is null, empty, or holds a row with loginWay 5. For example,
        // flag true and one row with loginWay 2 gives false.
        if (visitorLoginFlag && (userInfoList == null || userInfoList.size() <= 0 || isByPhone)) {
            finalIsVisitor = true;
        }
        return finalIsVisitor;
    }

    public static void setVisitorFlag(boolean required) {
        // Stores the inverse, so setVisitorFlag(true) writes false and makes isVisitorLoginAllowed
        // return false.
        CachedDataUtils.putBoolean("is_visitor", !required);
    }
}
