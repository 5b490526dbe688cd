/*
 * Static helper for reading and writing typed values in named SharedPreferences files.
 * getPreferences resolves the app context from ICoreDataService and opens each file once, caching
 * it by name. get picks the typed getter from the runtime class of the default value. put picks
 * the setter from the type of the value and saves with apply.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PreferenceStore {
   /**
    * Filled lazily by getPreferences and never cleared, so each name maps to the first
    * SharedPreferences opened for it.
    */
   private static final Map<String, SharedPreferences> preferencesCache;
   public static ChangeQuickRedirect patchRedirect;
   
   static {
      preferencesCache = new HashMap<String, SharedPreferences>();
   }
   
   /**
    * Private, so the class is used only through its static methods.
    */
   private PreferenceStore() {
   }
   
   private static SharedPreferences getPreferences(final String str) {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str }, (Object)null, patchRedirect, true, "13ab87647ff205f136f3f9bc81dd118f");
      if (proxy != null) {
         return (SharedPreferences)proxy.result;
      }
      // The context is looked up on every call, before the cache, so a null context throws
      // IllegalArgumentException even for a name already cached.
      final Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
      if (context != null) {
         final Map<String, SharedPreferences> preferencesCache = PreferenceStore.preferencesCache;
         SharedPreferences sharedPreferences = (SharedPreferences) ZeusTransformUtils.preCheckCast(preferencesCache.get(str), SharedPreferences.class, "jaldalix.plugin.union");
         if (sharedPreferences == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            sharedPreferences = context.getSharedPreferences(str, 0);
            preferencesCache.put(str, sharedPreferences);
         }
         return sharedPreferences;
      }
      throw new IllegalArgumentException("context can not be null");
   }
   
   /**
    * The default t both supplies the fallback and selects the getter, so it must be non-null: a
    * null default throws NullPointerException at getClass, and the catch turns that into a null
    * return.
    */
   public static <T> T get(final String str, final String key, final T t) {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str, key, t }, (Object)null, patchRedirect, true, "3f995f8d870d2cd577583f38752c92e9");
      if (proxy != null) {
         return (T)proxy.result;
      }
      try {
         final SharedPreferences preferences = getPreferences(str);
         // The boxed types must match exactly, but sets are tested with isAssignableFrom, so a
         // HashSet default still reads a string set.
         final Class<?> clazz = t.getClass();
         Object o;
         boolean b;
         if (clazz == String.class) {
            o = preferences.getString(key, (String) ZeusTransformUtils.preCheckCast(t, String.class, "jaldalix.plugin.union"));
         }
         else if (clazz == Integer.class) {
            o = preferences.getInt(key, (Integer) ZeusTransformUtils.preCheckCast(t, Integer.class, "jaldalix.plugin.union"));
         }
         else if (clazz == Float.class) {
            o = preferences.getFloat(key, (Float) ZeusTransformUtils.preCheckCast(t, Float.class, "jaldalix.plugin.union"));
         }
         else if (clazz == Long.class) {
            o = preferences.getLong(key, (Long) ZeusTransformUtils.preCheckCast(t, Long.class, "jaldalix.plugin.union"));
         }
         else if (clazz == Boolean.class) {
            o = preferences.getBoolean(key, (Boolean) ZeusTransformUtils.preCheckCast(t, Boolean.class, "jaldalix.plugin.union"));
         }
         else {
            b = Set.class.isAssignableFrom(clazz);
            if (!b) {
               // AssertionError is an Error, not an Exception, so the catch below does not stop
               // it; a Double default, for example, reaches the caller this way.
               throw new AssertionError();
            }
            o = preferences.getStringSet(key, (Set) ZeusTransformUtils.preCheckCast(t, Set.class, "jaldalix.plugin.union"));
         }
         return (T) o;
      }
      catch (Exception ex) {
         ex.printStackTrace();
         return t;
      }
   }
   
   /**
    * Unlike get, nothing here is caught, so the IllegalArgumentException for a null context
    * reaches the caller.
    */
   public static <T> void put(final String s, final String key, final T t) {
      if (PatchProxy.proxy(new Object[] { s, key, t }, (Object)null, patchRedirect, true, "68a8b627292a177807fcc8bc311cf291") != null) {
         return;
      }
      final SharedPreferences.Editor edit = getPreferences(s).edit();
      // A null key skips every write, but apply still runs on the empty edit.
      if (key != null) {
         // Types are tested in this order; a value of none of these types, such as a Double,
         // writes nothing.
         if (ZeusTransformUtils.instanceOf(t, Integer.class)) {
            edit.putInt(key, (Integer) ZeusTransformUtils.preCheckCast(t, Integer.class, "jaldalix.plugin.union"));
         }
         else if (ZeusTransformUtils.instanceOf(t, Long.class)) {
            edit.putLong(key, (Long) ZeusTransformUtils.preCheckCast(t, Long.class, "jaldalix.plugin.union"));
         }
         else if (ZeusTransformUtils.instanceOf(t, Boolean.class)) {
            edit.putBoolean(key, (Boolean) ZeusTransformUtils.preCheckCast(t, Boolean.class, "jaldalix.plugin.union"));
         }
         else if (ZeusTransformUtils.instanceOf(t, Float.class)) {
            edit.putFloat(key, (Float) ZeusTransformUtils.preCheckCast(t, Float.class, "jaldalix.plugin.union"));
         }
         else if (ZeusTransformUtils.instanceOf(t, Set.class)) {
            edit.putStringSet(key, (Set) ZeusTransformUtils.preCheckCast(t, Set.class, "jaldalix.plugin.union"));
         }
         else if (ZeusTransformUtils.instanceOf(t, String.class)) {
            edit.putString(key, String.valueOf(t));
         }
      }
      // apply updates the in-memory values at once and writes the file asynchronously.
      edit.apply();
   }
}
