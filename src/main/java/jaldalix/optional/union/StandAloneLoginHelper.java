/*
 * Stand-alone (single-player) device login without a screen: logs the device in as a visitor at
 * the account server and answers AccountManager with EventMessage type 10, whose data is the
 * account the server made (none on failure).
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource.Status;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;

import org.greenrobot.eventbus.EventBus;

public class StandAloneLoginHelper {

    public static void startStandAloneLogin() {
        // The LiveData is kept in a final local so that the observer can remove itself from it.
        final LiveData<Resource<LoginResponse>> login = new LoginRepositoryImpl().deviceLogin2();
        // The observer has no lifecycle owner. It detaches on the first value that is not loading,
        // so AccountManager gets exactly one answer.
        login.observeForever(new Observer<Resource<LoginResponse>>() {
            @Override
            public void onChanged(Resource<LoginResponse> resource) {
                // Null and loading values are skipped, and the observer stays attached until a
                // final value arrives.
                if (resource == null || resource.status == Status.LOADING) {
                    return;
                }
                login.removeObserver(this);
                AccountResponse result = new AccountResponse();
                LoginResponse response = resource.data;
                // Success needs all four of these: status SUCCESS, non-null data, a successful
                // body and a user. Anything else takes the failure branch.
                if (resource.status == Status.SUCCESS && response != null && response.isSuccess()
                        && response.userInfo != null) {
                    // The user is saved and made current before the event is posted, so receivers
                    // already see the logged-in account.
                    new LoginRepositoryImpl().saveUserInfo(response.userInfo);
                    CachedUserInfo user = AccountResponseManager.getInstance().toCachedUser(response.userInfo);
                    AccountResponseManager.getInstance().setCurrentUser(user);
                    result.data = user;
                } else {
                    // With no data, for example a network failure, the code is -1 and the message
                    // comes from the resource itself.
                    result.code = response != null ? response.code : -1;
                    result.message = response != null ? response.message : resource.message;
                }
                EventBus.getDefault().post(new EventMessage(result, 10));
            }
        });
    }
}
