/*
 * Runs DeleteCollectionAction on Dispatchers.Default in the view model scope, handing it a
 * SaveCollectionsAction for this fragment.
 */
package app.collection.ui

import kotlinx.coroutines.Dispatchers

class LoadCollectionsAction(
    private val fragment: CollectionPreviewFragment
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        val delete = DeleteCollectionAction(viewModel, SaveCollectionsAction(fragment))
        viewModel.launchInViewModelScope(Dispatchers.Default) { delete() }
    }
}
