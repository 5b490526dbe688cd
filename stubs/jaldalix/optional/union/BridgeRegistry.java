// Stand-in for the JS-bridge library's dispatcher, in the package the project names: finds the
// @BridgeMethod / @JsBridgeMethod methods of the registered modules (or of a SubscriberIndex) and
// calls them from a page's message, binding the page's JSON params by name and passing the
// call context.
package jaldalix.optional.union;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One registry per page container. A page calls window.&lt;name&gt;.call(method, paramsJson) and
 * gets the result JSON ({"code","msg","data"}) back.
 */
public class BridgeRegistry {
    private final Map<String, SubscriberMethodInfo> methods = new HashMap<>();
    private final Map<String, Object> owners = new HashMap<>();
    private final List<Object> modules = new ArrayList<>();
    private final List<SubscriberIndex> indexes = new ArrayList<>();

    /**
     * Registers every annotated method of the module (its class and superclasses), by bridge name.
     */
    public void register(Object module) {
        if (module == null) {
            return;
        }
        modules.add(module);
        for (Class<?> cls = module.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                SubscriberMethodInfo info = describe(method);
                if (info != null && !methods.containsKey(info.name)) {
                    method.setAccessible(true);
                    methods.put(info.name, info);
                    owners.put(info.name, module);
                }
            }
        }
    }

    /**
     * Adds a generated index; its methods are called on a registered module of the listed class.
     */
    public void addIndex(SubscriberIndex index) {
        indexes.add(index);
    }

    public BridgeResult call(String name, JSONObject params, Object context) {
        SubscriberMethodInfo info = methods.get(name);
        Object owner = owners.get(name);
        for (int i = 0; info == null && i < indexes.size(); i++) {
            Map<Class<?>, SubscriberInfo> found = new LinkedHashMap<>();
            indexes.get(i).getSubscriberInfoMap(found, name);
            for (Map.Entry<Class<?>, SubscriberInfo> entry : found.entrySet()) {
                for (Object module : modules) {
                    if (info == null && entry.getKey().isInstance(module) && entry.getValue().get(name) != null) {
                        info = entry.getValue().get(name);
                        owner = module;
                    }
                }
            }
        }
        if (info == null) {
            return BridgeResult.ResultBuilder.failure("no bridge method " + name);
        }
        JSONObject all = params == null ? new JSONObject() : params;
        Class<?>[] types = info.method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            SubscriberParam param = info.params[i];
            if (param.kind == SubscriberParam.KIND_CONTEXT) {
                args[i] = types[i].isInstance(context) ? context : null;
            } else {
                args[i] = SubscriberParam.ALL_PARAMS.equals(param.name) ? all : value(all, param.name, types[i]);
            }
        }
        try {
            Object result = info.method.invoke(owner, args);
            return result instanceof BridgeResult ? (BridgeResult) result
                    : BridgeResult.ResultBuilder.success(null, result == null ? "" : String.valueOf(result));
        } catch (InvocationTargetException e) {
            return BridgeResult.ResultBuilder.failure(String.valueOf(e.getCause()));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return BridgeResult.ResultBuilder.failure(String.valueOf(e));
        }
    }

    /**
     * Lets the page in webView call this registry as window.&lt;objectName&gt;; calls run on the
     * main thread, with context as the call context.
     */
    public void attach(WebView webView, String objectName, final Object context) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(final String name, final String paramsJson) throws Exception {
                FutureTask<String> task = new FutureTask<>(() -> {
                    JSONObject params = paramsJson == null || paramsJson.isEmpty() ? new JSONObject() : new JSONObject(paramsJson);
                    return BridgeRegistry.this.call(name, params, context).toJSON().toString();
                });
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    task.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(task);
                }
                return task.get();
            }
        }, objectName);
    }

    private static SubscriberMethodInfo describe(Method method) {
        BridgeMethod bridge = method.getAnnotation(BridgeMethod.class);
        JsBridgeMethod js = method.getAnnotation(JsBridgeMethod.class);
        if (bridge == null && js == null) {
            return null;
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        SubscriberParam[] params = new SubscriberParam[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            params[i] = new SubscriberParam(SubscriberParam.KIND_PARAM, method.getParameterTypes()[i], null, null, false);
            for (Annotation a : annotations[i]) {
                if (a instanceof BridgeContextParam || a instanceof JsBridgeContextParam) {
                    params[i] = new SubscriberParam(SubscriberParam.KIND_CONTEXT);
                } else if (a instanceof BridgeParam || a instanceof JsBridgeParam) {
                    String name = a instanceof BridgeParam ? ((BridgeParam) a).value() : ((JsBridgeParam) a).value();
                    params[i] = new SubscriberParam(SubscriberParam.KIND_PARAM, method.getParameterTypes()[i], name, null, false);
                }
            }
        }
        return bridge != null ? new SubscriberMethodInfo(method, bridge.value(), bridge.privilege(), bridge.sync(), params)
                : new SubscriberMethodInfo(method, js.value(), "public", "SYNC", params);
    }

    private static Object value(JSONObject params, String name, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return params.optInt(name);
        } else if (type == long.class || type == Long.class) {
            return params.optLong(name);
        } else if (type == boolean.class || type == Boolean.class) {
            return params.optBoolean(name);
        } else if (type == double.class || type == Double.class) {
            return params.optDouble(name, 0);
        } else if (type == String.class) {
            return params.has(name) ? params.optString(name) : null;
        } else if (type == JSONObject.class) {
            return params.optJSONObject(name);
        } else if (type == JSONArray.class) {
            return params.optJSONArray(name);
        }
        return name == null ? null : params.opt(name);
    }
}
