/* Stand-in for the renamed Android architecture library (arch.persistence.room.Database): marks a
 * RoomDatabase class with its schema version (and entity classes). */
package jaldalix.android.arch.persistence.room;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {
    Class<?>[] entities() default {};

    int version();

    boolean exportSchema() default true;
}
