/*
 * Step of a real-name verification: the player's own check (VERIFY), the guardian's check of a
 * minor (GUARDIAN) and the final confirmation of a ticket (CONFIRM). toStepValue gives the value
 * of the request's "step" form field.
 */
package jaldalix.optional.union;

public enum RealNameStep {
    VERIFY("verify"),
    GUARDIAN("guardian"),
    CONFIRM("confirm");

    private final String value;

    RealNameStep(String value) {
        this.value = value;
    }

    /** A null step is the player's own check. */
    public static String toStepValue(RealNameStep step) {
        return step == null ? VERIFY.value : step.value;
    }
}
