/*
 * Login requests of LoginViewModel: the visitor (device) login, and the login with a parameter
 * map (is_check_bind, user_type).
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.HashMap;

public interface LoginRepository {
    LiveData<Resource<LoginResponse>> deviceLogin2();

    LiveData<Resource<LoginResponse>> login2(HashMap<String, Object> params);
}
