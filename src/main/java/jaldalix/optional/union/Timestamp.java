/*
 * Wraps a long fixed at construction; the field is private with only a getter, so it never
 * changes.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public class Timestamp {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long timestamp;

    public Timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

}
