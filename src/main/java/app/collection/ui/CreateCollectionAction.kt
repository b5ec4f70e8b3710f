/*
 * Confirm action of the copy dialog: navigates to a creation screen seeded with the source
 * collection's id and description.
 */
package app.collection.ui

import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zenvavo.client.model.collection.ExtendedCollection
import screens.CollectionScreen

class CreateCollectionAction(
    private val collection: ExtendedCollection,
    private val fragment: CollectionPreviewFragment
) : () -> Unit {

    override fun invoke() {
        fragment.requestQueue.navigateTo(
            FragmentScreen(
                "collection_create_${collection.collectionId}", false, CollectionScreen(
                    collection.collectionId,
                    collection.description,
                    2
                )
            )
        )
    }
}
