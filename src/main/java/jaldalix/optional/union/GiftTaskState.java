/*
 * Pairs an integer type with a user task and decides whether that task can still be claimed.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GiftTaskState {
	public static ChangeQuickRedirect changeQuickRedirect;
    private int type;
    private UserTask task;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserTask getTask() {
        return task;
    }

    public void setTask(UserTask task) {
        this.task = task;
    }

    public boolean isClaimable() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "44cf5b0a7bfed0e04d04650de9df3e2f");
		if (proxyResult != null) {
			return (Boolean) proxyResult.result;
		}
		// A task is claimable when it is not received and its status is in
		// USER_CANCEL_RECEIVE_CODES. task must be set before this call, because a null task throws
		// NullPointerException.
		return !task.isReceived() && UnionTaskErrorCodes.USER_CANCEL_RECEIVE_CODES.contains(task.getStatus());
    }
}
