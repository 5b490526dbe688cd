/*
 * Indexes the server's last-login records by the passport uid, the id a stored account keeps as
 * ttUserId, so each stored account finds its own record.
 */
package jaldalix.optional.union;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginRecordUtils {

    /**
     * A null list gives an empty map; of two records with the same uid the later one is kept.
     */
    public static Map<Long, RecordItem> toMapById(List<RecordItem> records) {
        Map<Long, RecordItem> map = new HashMap<>();
        if (records == null) {
            return map;
        }
        for (RecordItem record : records) {
            if (record != null) {
                map.put(record.passportUid, record);
            }
        }
        return map;
    }
}
