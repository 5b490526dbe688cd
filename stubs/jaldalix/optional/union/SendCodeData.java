// Stand-in for the account SDK's passport client: the payload of a send-code reply.
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

public class SendCodeData {
    public String mobile;
    @SerializedName("retry_time")
    public int retryTime;
}
