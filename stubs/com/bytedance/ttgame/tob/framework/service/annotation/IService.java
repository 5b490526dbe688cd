/* Stand-in for the game SDK host's service framework: the marker of every service that
 * ServiceManager hands out (the host's own ones and the plug-in's). */
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface IService {
}
