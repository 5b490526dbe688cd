/*
 * Auto login ("welcome back") with a stored account.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;

public interface SecondLoginRepository {
    LiveData<Resource<LoginResponse>> secondLogin(UserInfoData userInfo);
}
