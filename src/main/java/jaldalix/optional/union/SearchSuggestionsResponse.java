/*
 * The answer of the VIP search-hint API (usdk/vip/searchhint): the keywords suggested for what the
 * player has typed so far.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSuggestionsResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    /**
     * Null when the answer carries no data.
     */
    public List<SuggestionItem> getItems() {
        return data == null ? null : data.items;
    }

    public static class Data {
        @SerializedName("items")
        public List<SuggestionItem> items;
    }

    public static class SuggestionItem {
        @SerializedName("keyword")
        public String keyword;
    }
}
