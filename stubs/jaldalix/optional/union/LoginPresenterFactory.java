// Stand-in for the account SDK's passport client: builds the client for a context (an activity or
// the application); the client itself reads the registered AccountSdkConfig.
package jaldalix.optional.union;

import android.content.Context;

public class LoginPresenterFactory {
    public static LoginPresenter create(Context context) {
        return new LoginPresenter();
    }
}
