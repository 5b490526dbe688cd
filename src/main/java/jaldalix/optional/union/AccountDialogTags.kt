/*
 * Holds a private tag string for the account forbidden dialog.
 */
package jaldalix.optional.union

internal object AccountDialogTags {
    private val FORBIDDEN_DIALOG_TAG = "AccountForbiddenDialog"
}
