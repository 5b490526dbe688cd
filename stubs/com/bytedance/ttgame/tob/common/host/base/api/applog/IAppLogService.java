/* Stand-in for the game SDK host's app-log (analytics) service: device and install ids, user ids and
 * the header sent with every event. */
package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import java.util.HashMap;

public interface IAppLogService extends IService {
    String getDid();

    String getIid();

    void setUserID(long userId);

    void setUserUniqueID(String uniqueId);

    void setHeaderInfo(HashMap<String, Object> headerInfo);
}
