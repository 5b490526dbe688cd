/*
 * Gson fills these fields from the JSON keys access_token and sdk_open_id.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

public
class AuthTokenResponse {

    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
}
