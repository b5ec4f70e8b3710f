package app.collection.ui

import app.ui.BaseViewModel
import cc.n0_2

class LoadCollectionsAction(
    private val fragment: CollectionPreviewFragment
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        // Runs in the view model scope; the delete action carries the save action.
        BaseViewModel.launchInViewModelScope(
            viewModel,
            n0_2.a,
            DeleteCollectionAction(viewModel, SaveCollectionsAction(fragment))
        )
    }
}
