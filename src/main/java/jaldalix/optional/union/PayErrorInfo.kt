/*
 * A cashier error: its code (101-112, the codes CashierCallbackImpl reports) and the message the
 * pay result carries for it.
 */
package jaldalix.optional.union

class PayErrorInfo(val code: Int, val message: String?) {

    companion object CREATOR {
        private val MESSAGES = mapOf(
            101 to "invalid payment parameters",
            102 to "payment failed",
            103 to "payment stopped",
            PayResultCode.CODE_USER_CANCELLED to "payment cancelled",
            107 to "network error",
            108 to "verification failed",
            109 to "payment timed out",
            112 to "unknown error"
        )

        /**
         * Null for a code with no message.
         */
        fun getErrorMessage(code: Int): String? {
            return MESSAGES[code]
        }

        fun of(code: Int): PayErrorInfo {
            return PayErrorInfo(code, getErrorMessage(code))
        }
    }
}
