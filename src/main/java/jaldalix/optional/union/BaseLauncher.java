/*
 * Base of a launcher of a class named at run time: it holds the target class name and the request
 * (the host's intent) that a subclass's start hands on.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.Intent;

public abstract class BaseLauncher {
    private String targetClassName;
    private Request request;

    /**
     * Sets the class to launch and the host intent; returns this launcher.
     */
    public BaseLauncher target(String targetClassName, Intent hostIntent) {
        this.targetClassName = targetClassName;
        this.request = new Request(hostIntent);
        return this;
    }

    public String getTargetClassName() {
        return targetClassName;
    }

    public Request getRequest() {
        return request;
    }

    public abstract void start(Context context);

    public static class Request {
        private final Intent intent;

        public Request(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
