/*
 * Decimal helpers for prices: round gives a number's text rounded half-up to scale decimals.
 */
package jaldalix.optional.union;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathExtend {

    /**
     * For example round("12.5", 0) gives "13" and round("12.345", 2) gives "12.35".
     */
    public static String round(String value, int scale) {
        return new BigDecimal(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
    }
}
