/*
 * Posts the view model's collection id under "collections" before exiting, so the result is set
 * before the screen closes.
 */
package app.collection.ui

import fragments.setFragmentResult

class SaveCollectionsAction(
    private val fragment: CollectionPreviewFragment
) : () -> Unit {

    override fun invoke() {
        val f = fragment
        fragment.requireActivity().setFragmentResult("collections", fragment.viewModel.collectionId)
        f.requestQueue.exit()
    }
}
