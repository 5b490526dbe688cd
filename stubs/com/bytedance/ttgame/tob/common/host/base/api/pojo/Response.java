/* Stand-in for the game SDK host's generic server answer: code (0 is success), message and data. */
package com.bytedance.ttgame.tob.common.host.base.api.pojo;

import com.google.gson.annotations.SerializedName;

public class Response<T> {
    @SerializedName("code")
    public int code;

    @SerializedName(value = "message", alternate = {"msg"})
    public String msg;

    @SerializedName("data")
    public T data;
}
