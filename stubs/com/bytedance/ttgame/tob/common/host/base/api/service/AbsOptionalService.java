/* Stand-in for the game SDK host's base of an optional module's service; it takes part in the
 * host's start like a lifecycle service (onPrepare, then onInit). */
package com.bytedance.ttgame.tob.common.host.base.api.service;

public abstract class AbsOptionalService extends AbsLifecycleService {
}
