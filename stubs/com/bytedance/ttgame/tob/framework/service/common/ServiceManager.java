/* Stand-in for the game SDK host's service registry: one instance per registered service interface,
 * either handed in by the host (its own services) or made lazily through the IServiceConfig that a
 * plug-in module registers; runs the lifecycle hooks of a module's lifecycle services in list order. */
package com.bytedance.ttgame.tob.framework.service.common;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.base.impl.PluginContext;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager {
    private static final Map<Class<? extends IService>, IServiceConfig<? extends IService>> configs = new LinkedHashMap<>();
    private static final Map<Class<? extends IService>, IService> instances = new LinkedHashMap<>();
    private static final List<Class<? extends IService>> lifecycleServices = new ArrayList<>();

    /** The one instance of the interface, made on first use through its config; null when none is registered. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends IService> T getService(Class<T> service) {
        IService instance = instances.get(service);
        if (instance == null) {
            IServiceConfig<? extends IService> config = configs.get(service);
            if (config == null) {
                return null;
            }
            instance = config.createService();
            instances.put(service, instance);
        }
        return (T) instance;
    }

    /** Registers a plug-in service: its implementation is made by the config when first asked for. */
    public static synchronized void registerService(Class<? extends IService> service, IServiceConfig<? extends IService> config) {
        configs.put(service, config);
        instances.remove(service);
    }

    /** Registers one of the host's own services as a ready instance. */
    public static synchronized <T extends IService> void registerInstance(Class<T> service, T instance) {
        instances.put(service, instance);
    }

    /** Registers the services of a module (anew, when registered before) and remembers its lifecycle services in list order. */
    public static synchronized void registerModule(IModuleRegister module) {
        for (Map.Entry<Class<? extends IService>, IServiceConfig<? extends IService>> e : module.registerServices().entrySet()) {
            registerService(e.getKey(), e.getValue());
        }
        for (Class<? extends IService> c : module.getLifecycleServices()) {
            if (!lifecycleServices.contains(c)) {
                lifecycleServices.add(c);
            }
        }
    }

    /** Loads a module register by its class name (as the host does with a plug-in's generated one) and registers it. */
    public static IModuleRegister loadModule(String className) throws ReflectiveOperationException {
        IModuleRegister module = (IModuleRegister) Class.forName(className).getDeclaredConstructor().newInstance();
        registerModule(module);
        return module;
    }

    public static synchronized List<Class<? extends IService>> getRegisteredServices() {
        List<Class<? extends IService>> all = new ArrayList<>(instances.keySet());
        for (Class<? extends IService> c : configs.keySet()) {
            if (!all.contains(c)) {
                all.add(c);
            }
        }
        return all;
    }

    /**
     * The host's start: onPrepare of every lifecycle service in list order, then the init interceptors
     * the plug-ins registered with IPluginContext, then onInit in list order. Returns the steps run.
     */
    public static List<String> startLifecycle(Context context) {
        List<Class<? extends IService>> order;
        synchronized (ServiceManager.class) {
            order = new ArrayList<>(lifecycleServices);
        }
        List<String> steps = new ArrayList<>();
        for (Class<? extends IService> c : order) {
            IService s = getService(c);
            if (s instanceof AbsLifecycleService) {
                ((AbsLifecycleService) s).onPrepare(context);
                steps.add(c.getSimpleName() + ".onPrepare");
            }
        }
        IPluginContext pluginContext = getService(IPluginContext.class);
        if (pluginContext instanceof PluginContext) {
            ((PluginContext) pluginContext).runInitInterceptors(context);
        }
        for (Class<? extends IService> c : order) {
            IService s = getService(c);
            if (s instanceof AbsLifecycleService) {
                ((AbsLifecycleService) s).onInit(context);
                steps.add(c.getSimpleName() + ".onInit");
            }
        }
        return steps;
    }
}
