/* Stand-in for the renamed Android architecture library (arch.persistence.room.Room): starts the
 * builder of a RoomDatabase. */
package jaldalix.android.arch.persistence.room;

import android.content.Context;

public class Room {

    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context,
            Class<T> klass, String name) {
        return new RoomDatabase.Builder<>(context, klass, name);
    }
}
