/*
 * Wraps one favourite's id and source type as a no-argument callback; calling it creates a
 * DeleteFavouriteJob on the fragment's view model and runs it in the view model's scope on
 * Dispatchers.Default, so the work outlives nothing beyond that scope.
 */
package favourites

class SourceLaunchAction: () -> Unit {
    private val fragment: FavouritesFragment
    private val id: Long
    private val sourceType: String

    constructor(fragment: FavouritesFragment, id: Long, sourceType: String) {
        this.fragment = fragment
        this.id = id
        this.sourceType = sourceType
    }

    override fun invoke() {
        // Read at call time, not at construction, so the view model in use when the callback fires
        // is the one used.
        val viewModel = fragment.viewModel
        val job = DeleteFavouriteJob(viewModel, id, sourceType)
        viewModel.launchInViewModelScope(kotlinx.coroutines.Dispatchers.Default) { job.run() }
    }
}
