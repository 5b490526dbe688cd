/*
 * Posted on the default EventBus when a player has logged in; the web-view service then fetches
 * the popup pages of the new session.
 */
package jaldalix.optional.union;

public class LoginSuccessEvent {
}
