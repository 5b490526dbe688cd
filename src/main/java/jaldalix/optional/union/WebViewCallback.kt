/*
 * No-argument callback signalling completion.
 */
package jaldalix.optional.union

interface WebViewCallback {
    fun onComplete()
}
