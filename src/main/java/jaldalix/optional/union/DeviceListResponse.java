/*
 * Gson-mapped response whose devices key fills a list of DeviceInfo records.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceListResponse {
    @SerializedName("devices")
    public List<DeviceInfo> devices;

    public DeviceListResponse() {
    }
}
