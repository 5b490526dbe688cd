package jaldalix.optional.union;

import android.content.Context;

import java.io.File;

/**
 * Sets up the download engine: keeps the app context and makes the default download directory
 * (used when a request names no directory).
 */
public class DownloadInitializer {
    private static final String DEFAULT_DIR = "union_downloads";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = getDefaultDir(appContext);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    static File getDefaultDir(Context context) {
        Context ctx = context != null ? context : appContext;
        return ctx == null ? null : new File(ctx.getFilesDir(), DEFAULT_DIR);
    }
}
