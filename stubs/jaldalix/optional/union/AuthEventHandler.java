// Stand-in for the Toutiao open SDK's (sign-in) handler of the intents the sign-in app sends back,
// in the package the project names.
package jaldalix.optional.union;

import android.content.Intent;

public interface AuthEventHandler {
    void onRequest(AuthBaseRequest request);

    void onResponse(AuthBaseResponse response);

    void onErrorIntent(Intent intent);
}
