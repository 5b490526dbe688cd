// Stand-in for the common utility library's UI helpers (com.bytedance.common.utility).
package com.bytedance.common.utility;

import android.content.Context;
import android.util.TypedValue;

public class UIUtils {
    public static float dip2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
