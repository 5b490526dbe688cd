/* Stand-in for the game SDK host's permission answer: whether all were granted, with the permissions
 * and their grant results. */
package com.bytedance.ttgame.tob.common.host.framework.permission;

public interface IPermissionReqListener {
    void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults);
}
