/*
 * Serializable Gson model of one gift item: an icon URL, a name, and a count kept as a string
 * rather than a number.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftItem implements Serializable {
   @SerializedName("icon")
   public String iconUrl;
   @SerializedName("name")
   public String itemName;
   @SerializedName("count")
   public String itemCount;
}
