/* Stand-in for the renamed Android architecture library (arch.lifecycle.OnLifecycleEvent): marks a
 * LifecycleObserver method that the Lifecycle calls on the given event. */
package jaldalix.android.arch.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnLifecycleEvent {
    Lifecycle.Event value();
}
