/*
 * Integer task status values in two sets: single-bit flags from 1 to 64, which combine with
 * bitwise OR (1 | 4 gives 5), and plain codes from 1 to 8. Two string statuses are also defined.
 */
package jaldalix.optional.union;

public interface TaskStatusConstants {
        int STATUS_FLAG_ONE = 1;
        int STATUS_FLAG_TWO = 2;
        int STATUS_FLAG_FOUR = 4;
        int STATUS_FLAG_EIGHT = 8;
        int STATUS_FLAG_SIXTEEN = 16;
        int STATUS_FLAG_THIRTY_TWO = 32;
        int STATUS_FLAG_SIXTY_FOUR = 64;

        /**
         * These codes are plain values, not bits. Code 3 has the same number as flags 1 | 2, so
         * the two sets cannot be told apart from the integer alone.
         */
        int STATUS_CODE_ONE = 1;
        /**
         * 已废弃
         */
        @Deprecated
        int STATUS_CODE_TWO = 2;
        int STATUS_CODE_THREE = 3;
        int STATUS_CODE_FOUR = 4;
        int STATUS_CODE_FIVE = 5;
        int STATUS_CODE_SIX = 6;
        int STATUS_CODE_SEVEN = 7;
        int STATUS_CODE_EIGHT = 8;

        String STATUS_NEW = "new";
        String STATUS_EXPIRED = "expired";
}
