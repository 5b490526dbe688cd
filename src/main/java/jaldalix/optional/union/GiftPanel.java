/*
 * Serializable Gson model of a gift panel: title, description and note texts, a list of
 * RedeemCodeItem gifts, a play type, and the index of the gift to focus.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftPanel implements Serializable {
   @SerializedName("description")
   public String description;
   @SerializedName("note")
   public String note;
   @SerializedName("gifts")
   public List<RedeemCodeItem> gifts;
   @SerializedName("title")
   public String title;
   @SerializedName("play_type")
    public int playType;
   @SerializedName("focus_gift_index")
   public int focusGiftIndex;
}
