// Stand-in for the service framework's marker annotation on a service implementation, in the
// package the project names. The framework's build step reads it; at run time it does nothing.
package jaldalix.optional.union;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
