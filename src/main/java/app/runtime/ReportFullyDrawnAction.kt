/*
 * Wraps the holder's reportFullyDrawn as a no-argument function value.
 */
package app.runtime

class ReportFullyDrawnAction(val activity: ApplicationContextHolder) : () -> Unit {

    override fun invoke() {
        this.activity.reportFullyDrawn()
    }
}
