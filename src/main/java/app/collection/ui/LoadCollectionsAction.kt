package app.collection.ui

import app.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers

class LoadCollectionsAction(
    private val fragment: CollectionPreviewFragment
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        // Runs in the view model scope; the delete action carries the save action.
        BaseViewModel.launchInViewModelScope(
            viewModel,
            Dispatchers.Default,
            DeleteCollectionAction(viewModel, SaveCollectionsAction(fragment))
        )
    }
}
