/*
 * Common type of the login providers (prompt handlers) that DefaultLoginProvider registers.
 */
package jaldalix.optional.union;

public interface BaseProvider {
}
