/*
 * Maps bridge function names to the pay SDK's CJPayBridgeModule and, when asked, registers its
 * three handler methods by reflection into a static table keyed by class. A caller passes a function name to
 * getSubscriberInfoMap. That method fills the name-to-class table if it is empty, looks up the
 * class, and registers that class's methods through putSubscriberInfoMap and putSubscriberInfo. It
 * then copies the whole table into the caller's map. Both tables are static, so all instances
 * share them and registrations from earlier calls stay visible; every method first hands its
 * arguments to PatchProxy and returns at once when that yields a non-null result.
 */
package com.bytedance.sdk.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import com.android.ttcjpaysdk.base.h5.jsb.CJPayBridgeModule;
import jaldalix.optional.union.SubscriberParam;
import jaldalix.optional.union.SubscriberIndex;
import jaldalix.optional.union.BridgeContext;
import jaldalix.optional.union.SubscriberInfo;
import jaldalix.optional.union.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers the pay bridge methods ("pay", "invokePayCallback", "checkAppInstalled") with their thread models.
 */
public class BridgeIndex_gamelive_cjpay implements SubscriberIndex {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds one SubscriberInfo per bridge class, created the first time a method of that class is
     * registered.
     */
    private static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new HashMap<Class<?>, SubscriberInfo>();

    /**
     * Maps a bridge function name to the class that implements it; stays empty until
     * getSubscriberClassMap runs.
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap<String, Class<?>>();

    public void putSubscriberInfoMap(Class<?> cls) {
        if (PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, "7ccf9f390aee113c99396f19e26ba6e1") != null) {
            return;
        }

        // Only CJPayBridgeModule is handled; any other class leaves both tables unchanged.
        if (cls.equals(CJPayBridgeModule.class)) {
            try {
                // 方法名：pay, 入参个数:2, 线程模型:ASYNC
                putSubscriberInfo(CJPayBridgeModule.class, CJPayBridgeModule.class.getDeclaredMethod("pay", BridgeContext.class
                                , JSONObject.class)
                        , "pay", "protected", "ASYNC", new SubscriberParam[]{new SubscriberParam(1), new SubscriberParam(0
                        , JSONObject.class, "__all_params__", null, false)});

                // 方法名：invokePayCallback, 入参个数:2, 线程模型:SYNC
                putSubscriberInfo(CJPayBridgeModule.class, CJPayBridgeModule.class.getDeclaredMethod("invokePayCallback", BridgeContext.class
                                , JSONObject.class)
                        , "invokePayCallback", "protected", "SYNC", new SubscriberParam[]{new SubscriberParam(1), new SubscriberParam(0
                        , JSONObject.class, "__all_params__", null, false)});

                // 方法名：checkAppInstalled, 入参个数:2, 线程模型:SYNC
                putSubscriberInfo(CJPayBridgeModule.class, CJPayBridgeModule.class.getDeclaredMethod("checkAppInstalled", BridgeContext.class
                                , JSONObject.class)
                        , "checkAppInstalled", "protected", "SYNC", new SubscriberParam[]{new SubscriberParam(1), new SubscriberParam(0
                        , JSONObject.class, "__all_params__", null, false)});


            } catch (NoSuchMethodException ex) {
                // The three registrations run in order, so a missing later method would leave the
                // earlier ones in place; removing the class entry drops them all, and callers then
                // receive no CJPayBridgeModule entry.
                ex.printStackTrace();
                //获取不到对应的方法，则不添加到bridge方法聚合中心
                sSubscriberInfoMap.remove(CJPayBridgeModule.class);
            }
        }
    }

    private static void putSubscriberInfo(Class<?> cls, Method mthod, String name, String type, String thread, SubscriberParam[] args) {
        if (PatchProxy.proxy(new Object[]{cls, mthod, name, type, thread, args}, null, changeQuickRedirect, true, "e54ce6385cccc8ba040080060975912c") != null) {
            return;
        }
        // Lets the method be invoked reflectively whatever its Java access modifier.
        mthod.setAccessible(true);
        SubscriberInfo subscriberInfo;
        // Reuses the class's existing SubscriberInfo so the three CJPayBridgeModule methods gather under
        // one entry instead of each new one replacing the last.
        if (sSubscriberInfoMap.containsKey(cls)) {
            subscriberInfo = (SubscriberInfo) ZeusTransformUtils.preCheckCast(sSubscriberInfoMap.get(cls), SubscriberInfo.class, "jaldalix.plugin.union");
        } else {
            subscriberInfo = new SubscriberInfo();
            sSubscriberInfoMap.put(cls, subscriberInfo);
        }

        subscriberInfo.put(name, new SubscriberMethodInfo(mthod, name, type, thread, args));
    }

    /**
     * For example, funName "pay" resolves to CJPayBridgeModule, its three methods are registered, and the
     * caller's map gains a CJPayBridgeModule entry; an unknown name registers nothing but still copies
     * whatever earlier calls registered.
     */
    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> map, String funName) {
        if (PatchProxy.proxy(new Object[]{map, funName}, this, changeQuickRedirect, false, "994fdd0420ee2143a1f979fea6897910") != null) {
            return;
        }
        Map<Class<?>, SubscriberInfo> map1 = (Map<Class<?>, SubscriberInfo>) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        // Registration repeats on every call with a known name, redoing the reflective lookups
        // each time.
        if (sClassNameMap.containsKey(funName)) {
            putSubscriberInfoMap((Class<?>) ZeusTransformUtils.preCheckCast(sClassNameMap.get(funName), Class.class, "jaldalix.plugin.union"));
        }

        map1.putAll(sSubscriberInfoMap);
    }

    private void getSubscriberClassMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "49b874825b217ec924dad48d0994b3db") != null) {
            return;
        }
        try {
            sClassNameMap.put("pay", CJPayBridgeModule.class);
            sClassNameMap.put("invokePayCallback", CJPayBridgeModule.class);
            sClassNameMap.put("checkAppInstalled", CJPayBridgeModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "b223b3f769135c485226c1bd9e5120aa") != null) {
            return;
        }
        Map<String, Class<?>> map1 = (Map<String, Class<?>>) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        // Refills the name table on every call; putting the same three keys again leaves its
        // contents unchanged.
        getSubscriberClassMap();
        map1.putAll(sClassNameMap);
    }
}
