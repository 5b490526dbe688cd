/* Stand-in for the game SDK host's common config: the fields of the game's config file that every
 * module reads (filled by gson through ConfigJsonParser). */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.google.gson.annotations.SerializedName;

public class CommonConfig {
    @SerializedName("app_id")
    public String appId;

    // "sensorPortrait" or "sensorLandscape".
    @SerializedName("screen_orientation")
    public String screenOrientation;
}
