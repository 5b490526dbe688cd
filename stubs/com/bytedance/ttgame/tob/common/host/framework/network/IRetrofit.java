/* Stand-in for the game SDK host's network client for one base URL: makes the implementation of an
 * API interface. */
package com.bytedance.ttgame.tob.common.host.framework.network;

public interface IRetrofit {
    <T> T create(Class<T> service);
}
