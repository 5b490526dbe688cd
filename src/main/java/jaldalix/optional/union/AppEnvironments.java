/*
 * Builds the AppEnvironment of an application.
 */
package jaldalix.optional.union;

import android.app.Application;

public class AppEnvironments {
    public static AppEnvironment from(Application application) {
        return new AppEnvironment(application);
    }
}
