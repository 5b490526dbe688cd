/*
 * Contract of AccountResponseManager: builds the callback that turns a platform authorisation
 * into a login, and handles the login and switch-account replies of the login pages.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.support.v4.app.Fragment;

import java.util.List;

public interface LoginResponseHandler {
    AuthCallback createLoginCallback(Context context, LoginPlatform loginPlatform, LoginCallbacks.LoginCallback loginCallback);

    void handleSwitchAccountResult(Activity activity, Resource<SwitchAccountResponse> resource,
            SwitchAccountViewModel switchAccountViewModel, UserInfoData userInfoData);

    void handleLoginResult(Fragment fragment, Resource<LoginResponse> resource, List<UserInfoData> users, int loginType);
}
