/*
 * Enum of task types, each tied to an integer code; fromType maps a code back to its constant.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum TaskType {
    UNKNOWN_TASK_TYPE(0),
   GAME_CP_GIFT(1);
   
   public static ChangeQuickRedirect patchRedirect;
   private int type;
   
   private TaskType(final int type) {
      this.type = type;
   }
   
   public static TaskType fromType(final int n) {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[] { n }, (Object)null, patchRedirect, true, "a1f2bf56d4a7e2e843880439d388cc65");
      if (proxy != null) {
         return (TaskType)proxy.result;
      }
      // Linear scan over values(); any code without a constant, such as 5, yields
      // UNKNOWN_TASK_TYPE instead of null.
      for (final TaskType taskType : values()) {
         if (n == taskType.getType()) {
            return taskType;
         }
      }
      return TaskType.UNKNOWN_TASK_TYPE;
   }
   
   public int getType() {
      return this.type;
   }
}
