/*
 * The floating sphere: a round button laid over the game activity's content, with the red-dot
 * badge at its corner. A tap opens the drawer (TransparentActivity). Only one sphere is shown at a
 * time; showing it on another activity moves it there.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * State is static and held by weak references, so the manager doesn't keep a finished activity's
 * views alive; once they are collected, hide and updateRedDot find nothing and do nothing.
 */
public class FloatingSphereManager {
    private static final int SPHERE_SIZE_DP = 48;
    private static final int RED_DOT_SIZE_DP = 10;

    private static WeakReference<FrameLayout> sphereRef;
    private static WeakReference<View> redDotRef;

    public static void showFloatingSphere(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The old sphere is removed first, so a single one remains, even when it is shown again on
        // the same activity.
        hideFloatingSphereImmediately();
        // Added last to the activity's content frame, so it is drawn above the game's views.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout sphere = new FrameLayout(activity);
        sphere.setBackground(oval(Color.rgb(0x1E, 0x6F, 0xD9)));
        View redDot = new View(activity);
        redDot.setBackground(oval(Color.RED));
        // The badge starts from RedDotManager's state at show time; later changes arrive through
        // updateRedDot.
        redDot.setVisibility(RedDotManager.hasRedDot() ? View.VISIBLE : View.GONE);
        // dp to px: at density 3 the 10 dp badge is 30 px and the 48 dp sphere is 144 px.
        int dot = (int) (RED_DOT_SIZE_DP * density);
        sphere.addView(redDot, new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.END));
        sphere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the drawer opens in the orientation the activity has when
                // it is tapped.
                int orientation = activity.getResources().getConfiguration().orientation;
                UnionStateHolder.INSTANCE.openTransparentActivity(activity, null,
                        orientation == Configuration.ORIENTATION_PORTRAIT
                                ? PageConstants.Orientation.Portrait : PageConstants.Orientation.Landscape,
                        "floating_sphere");
            }
        });
        int size = (int) (SPHERE_SIZE_DP * density);
        // Pinned to the start edge and centred vertically.
        content.addView(sphere, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        sphereRef = new WeakReference<>(sphere);
        redDotRef = new WeakReference<>(redDot);
    }

    public static void hideFloatingSphereImmediately() {
        View sphere = sphereRef == null ? null : sphereRef.get();
        if (sphere != null && sphere.getParent() instanceof ViewGroup) {
            ((ViewGroup) sphere.getParent()).removeView(sphere);
        }
        // Both references are cleared, so updateRedDot does nothing until the next show.
        sphereRef = null;
        redDotRef = null;
    }

    /**
     * Shows or hides the badge by RedDotManager's state, on the main thread.
     */
    static void updateRedDot() {
        final View redDot = redDotRef == null ? null : redDotRef.get();
        if (redDot == null) {
            return;
        }
        Runnable update = new Runnable() {
            @Override
            public void run() {
                redDot.setVisibility(RedDotManager.hasRedDot() ? View.VISIBLE : View.GONE);
            }
        };
        // Views are changed on the main thread: a call made there applies at once, and a call from
        // any other thread is posted. The posted task updates the badge captured at call time.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update.run();
        } else {
            new Handler(Looper.getMainLooper()).post(update);
        }
    }

    /**
     * A filled oval with no stroke; each call makes a new drawable, so the sphere and the badge
     * share no drawable state.
     */
    private static GradientDrawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
