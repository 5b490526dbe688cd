// Stand-in for the JS-bridge library's context-parameter annotation, in the package the project
// names.
package jaldalix.optional.union;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the parameter that receives the calling page's BridgeContext.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeContextParam {
}
