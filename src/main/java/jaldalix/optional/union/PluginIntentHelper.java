/*
 * Makes an intent that the host handed to a plug-in activity readable by the plug-in: its extras
 * are read with the plug-in's class loader, so Parcelable and Serializable extras of plug-in
 * classes can be restored. A converted intent carries a mark, so it is converted once.
 */
package jaldalix.optional.union;

import android.content.Intent;

public class PluginIntentHelper {
    private static final String CONVERTED_KEY = "union_plugin_intent_converted";

    public static boolean isConverted(Intent intent) {
        return intent.getBooleanExtra(CONVERTED_KEY, false);
    }

    public static Intent convert(Intent intent) {
        Intent converted = new Intent(intent);
        converted.setExtrasClassLoader(PluginIntentHelper.class.getClassLoader());
        converted.putExtra(CONVERTED_KEY, true);
        return converted;
    }
}
