/* Stand-in for the game SDK host's factory: makes a new object each time it is asked. */
package com.bytedance.ttgame.tob.common.host.framework.callback;

public interface IFactory<T> {
    T create();
}
