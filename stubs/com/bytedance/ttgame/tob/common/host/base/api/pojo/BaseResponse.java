/* Stand-in for the game SDK host's base of server answers: the code (0 is success) and message that
 * every answer of the game server carries. */
package com.bytedance.ttgame.tob.common.host.base.api.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    @SerializedName("code")
    public int code;

    @SerializedName(value = "message", alternate = {"msg"})
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
