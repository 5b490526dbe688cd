/*
 * Clears what the logged-out account left behind: the current user and login response kept in
 * memory, and the health timer and play time counted for it.
 */
package jaldalix.optional.union

object ResetHelper {

    fun reset() {
        AccountResponseManager.getInstance().setCurrentUser(null)
        AccountResponseManager.getInstance().setLoginResponse(null)
        HealthTimer.getInstance().cancel()
        PlayTimeManager.getInstance().reset()
    }
}
