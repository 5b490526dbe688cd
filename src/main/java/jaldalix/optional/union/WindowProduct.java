/*
 * Serializable Gson model holding one window product id; LoginPanel.getExtra parses its extra JSON
 * into it.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WindowProduct implements Serializable {
   @SerializedName("window_product_id")
   public String windowProductId;
}
