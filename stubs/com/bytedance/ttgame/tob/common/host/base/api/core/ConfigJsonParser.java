/* Stand-in for the game SDK host's config parser: turns the game's config JSON into a config class.
 * The JSON is the one the host set with setConfigJson, else the app's asset "config.json"; with
 * neither, the class comes back with its field defaults. */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ConfigJsonParser {
    public static final String CONFIG_ASSET = "config.json";
    private static String configJson;

    public static void setConfigJson(String json) {
        configJson = json;
    }

    public static <T> T parse(Context context, Class<T> cls) {
        String json = configJson != null ? configJson : readAsset(context);
        return new Gson().fromJson(json == null ? "{}" : json, cls);
    }

    private static String readAsset(Context context) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
