package app.collection.ui

class SaveCollectionsAction(
    private val fragment: CollectionPreviewFragment
) : () -> Unit {

    override fun invoke() {
        val f = fragment
        // The id is saved before the queue is cleared.
        saveValue(fragment.requireActivity(), "collections", fragment.viewModel.collectionId, 3)
        f.requestQueue.exit()
    }
}
