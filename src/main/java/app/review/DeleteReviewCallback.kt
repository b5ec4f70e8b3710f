/*
 * Wraps a completion action so it can be invoked through run.
 */
package app.review

internal class DeleteReviewCallback(private val onDone: () -> Unit) {
    fun run() {
        onDone.invoke()
    }

}
