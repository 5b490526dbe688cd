/*
 * Base type of the host's third-party auth listeners (IAwemeAuthCallback adds the state change
 * call); LoginDelegate keeps the registered ones.
 */
package com.bytedance.ttgame.tob.optional.union.api;

public interface IThirdPartyAuthCallback {
}
