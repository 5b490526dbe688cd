/*
 * Declares the account-switching data operations. Each one returns a LiveData that emits
 * Resource-wrapped results, so callers observe the outcome instead of blocking.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.List;

public interface SwitchAccountRepository {
    
    LiveData<Resource<List<UserInfoData>>> loadAccounts();

    LiveData<Resource<UserInfoData>> updateAccount(UserInfoData user);

    LiveData<Resource<SwitchAccountResponse>> switchAccount(long uid);

    LiveData<Resource<LoginResponse>> fetchLoginInfo(UserInfoData currentUser);
}
