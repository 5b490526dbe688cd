/*
 * The floating sphere's red-dot badge: refreshRedDot marks something new in the drawer and shows
 * the badge on the sphere now (immediately) or the next time the sphere is shown; resetRedDotState
 * clears it, as does opening the drawer.
 */
package jaldalix.optional.union;

public class RedDotManager {
    private static volatile boolean redDot;

    public static void refreshRedDot(Boolean immediately) {
        redDot = true;
        if (Boolean.TRUE.equals(immediately)) {
            FloatingSphereManager.updateRedDot();
        }
    }

    public static void resetRedDotState() {
        redDot = false;
        FloatingSphereManager.updateRedDot();
    }

    public static boolean hasRedDot() {
        return redDot;
    }
}
