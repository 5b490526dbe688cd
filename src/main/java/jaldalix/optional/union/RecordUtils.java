/*
 * Indexes a list of RecordItem objects by their user id in a new HashMap.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<Long, RecordItem> toMapById(List<RecordItem> recordItems) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recordItems}, null, changeQuickRedirect, true,
                "d54898884ac5c80c28f49421e25d1721");
        if (result != null) {
            return (Map<Long, RecordItem>) result.result;
        }
        recordItems = (List<RecordItem>) ZeusTransformUtils.wrapperContextForParams(recordItems, List.class, "jaldalix.plugin.union");
        Map<Long, RecordItem> map = new HashMap<>();
        // A null or empty list gives an empty map, never null.
        if (recordItems != null && !recordItems.isEmpty()) {
            for (Object object : recordItems) {
                RecordItem item = (RecordItem) ZeusTransformUtils.preCheckCast(object, RecordItem.class, "jaldalix.plugin.union");
                // Items with the same id overwrite each other, so the last one in list order is
                // kept.
                map.put(item.userId, item);
            }
        }
        return map;
    }
}
