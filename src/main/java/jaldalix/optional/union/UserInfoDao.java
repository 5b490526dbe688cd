package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import java.util.List;

import jaldalix.android.arch.lifecycle.LiveData;

/**
 * Storage access for the stored accounts; the list is observed through LiveData, newest login
 * first, and follows every change.
 */
public interface UserInfoDao {
    LiveData<List<UserInfoData>> loadAll();

    /**
     * Adds the account, or replaces the stored one with the same userId.
     */
    void insert(UserInfoData userInfoData);

    /**
     * Removes the stored account with this userId; returns the number of rows removed.
     */
    int delete(UserInfoData userInfoData);
}
