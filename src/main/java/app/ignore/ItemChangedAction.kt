/*
 * Tells the fragment's adapter that row onDone changed, passing Unit as payload.
 */
package app.ignore

class ItemChangedAction(
    private val view: IgnoreListFragment,
    private val onDone: Int
) : () -> Unit {
    override fun invoke() {
        view.ignoreAdapter.notifyItemChanged(onDone, Unit)
    }
}
