/* Stand-in for the game SDK host's service framework: marks a service that takes part in the host's
 * start (its implementation extends AbsLifecycleService, whose onPrepare/onInit ServiceManager runs). */
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface ILifecycleService extends IService {
}
