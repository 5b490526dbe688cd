/*
 * The environment a login handler runs in: the plug-in's application.
 */
package jaldalix.optional.union;

import android.app.Application;

public class AppEnvironment {
    private final Application application;

    AppEnvironment(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
