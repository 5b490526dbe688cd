/* Stand-in for the game SDK host's string checks. */
package com.bytedance.ttgame.tob.common.host.framework.util;

public class StringUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String s) {
        return !isNullOrEmpty(s);
    }
}
