/* Stand-in for the plug-in host's bytecode-transform helpers: the plug-in runs in its own process
 * here, so context wrapping, casts and resource mapping hand their argument through, inflate and
 * getResources make the plain Android calls, startActivity starts the plug-in's own activity, and
 * registerZeusActivityStub records which plug-in activities a host stub stands for. */
package com.volcengine.zeus.transform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jaldalix.android.support.v4.app.Fragment;

public class ZeusTransformUtils {

    private static final Map<String, String[]> activityStubs = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T preCheckCast(Object o, Class<T> c, String pkg) {
        return (T) o;
    }

    public static <T> T wrapperContext(T o, String pkg) {
        return o;
    }

    public static Object wrapperContextForParams(Object o, Class<?> c, String pkg) {
        return o;
    }

    public static int mapRes(int resId, String type, String name) {
        return resId;
    }

    public static View inflate(LayoutInflater inflater, int layout, ViewGroup root, boolean attachToRoot, String pkg) {
        return inflater.inflate(layout, root, attachToRoot);
    }

    public static View inflate(LayoutInflater inflater, int layout, ViewGroup root, String pkg) {
        return inflater.inflate(layout, root);
    }

    /** The resources of a Context, a jaldalix Fragment or a View. */
    public static Resources getResources(Object host, String pkg) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getResources();
        }
        if (host instanceof View) {
            return ((View) host).getResources();
        }
        return ((Context) host).getResources();
    }

    public static int getIdentifier(Resources resources, String name, String defType, String defPackage, String pkg) {
        return resources.getIdentifier(name, defType, defPackage);
    }

    public static boolean instanceOf(Object o, Class<?> c) {
        return c.isInstance(o);
    }

    public static Class<?> forName(String className, String pkg) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /** Starts the activity from an Activity, a jaldalix Fragment's activity, or any Context as a new task. */
    public static void startActivity(Object host, Intent intent, String pkg) {
        if (host instanceof Fragment) {
            host = ((Fragment) host).getActivity();
        }
        if (!(host instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ((Context) host).startActivity(intent);
    }

    public static void registerZeusActivityStub(String stubClassName, String[] targetClassNames, String pkg) {
        activityStubs.put(stubClassName, targetClassNames);
    }

    /** The recorded host stubs and the plug-in activities each stands for. */
    public static Map<String, String[]> getActivityStubs() {
        return Collections.unmodifiableMap(activityStubs);
    }
}
