/* Stand-in for the game SDK host's result callback: success or failure, both with a value. */
package com.bytedance.ttgame.tob.common.host.framework.callback;

public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
