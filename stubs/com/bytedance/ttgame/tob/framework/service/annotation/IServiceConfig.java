/* Stand-in for the game SDK host's service framework: how ServiceManager makes the implementation of
 * a registered service interface. */
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface IServiceConfig<T extends IService> {
    /** Must return a new instance of the service implementation; ServiceManager calls it once and keeps it. */
    T createService();
}
