/*
 * Submits an edited ignore reason for ignoreId only when it differs from query, then redraws row
 * onDone once the edit succeeds.
 */
package app.ignore

class SearchTextAction(
    private val query: String,
    private val view: IgnoreListFragment,
    private val ignoreId: Long,
    private val onDone: Int
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it != query) {
            view.viewModel.edit(ignoreId, it, ItemChangedAction(view, onDone))
        }
    }
}
