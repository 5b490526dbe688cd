/*
 * A Gson-mapped, Serializable model of one redeem code entry. Each field is bound to its JSON key
 * through @SerializedName, and five numbered status constants sit alongside the fields.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RedeemCodeItem implements Serializable {
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_FOUR = 4;
    public static final int STATUS_FIVE = 5;
    @SerializedName("id")
    public long id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("code")
    public String code;
    @SerializedName("note")
    public String note;
    @SerializedName("props")
    public List<GiftItem> props;
    @SerializedName("receive_status")
    public int receiveStatus;
    @SerializedName("game_code")
    public String gameCode;
    @SerializedName("effective_end_time")
    public long effectiveEndTime;
    @SerializedName("can_receive")
    public boolean canReceive;

    @SerializedName("use_description")
    public String useDescription;

    @SerializedName("window_title")
    public String windowTitle;

    @SerializedName("window_button")
    public String windowButton;

    @SerializedName("receive_window_title")
    public String receiveWindowTitle;

    @SerializedName("receive_window_button")
    public String receiveWindowButton;
}
