/* Stand-in for the renamed Android architecture library (arch.lifecycle.AndroidViewModel): a
 * ViewModel that knows the Application. */
package jaldalix.android.arch.lifecycle;

import android.app.Application;

public class AndroidViewModel extends ViewModel {

    private final Application application;

    public AndroidViewModel(Application application) {
        this.application = application;
    }

    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        return (T) application;
    }
}
