/*
 * Applies the settings screen's result to the shared collection object, rebinds the bookmark
 * button and, for a signed-in user, republishes the change at activity level.
 */
package app.collection.ui

import fragments.setFragmentResult
import ru.zenvavo.client.model.collection.ExtendedCollection

class CollectionSettingsCallback(
    private val collection: ExtendedCollection,
    private val fragment: CollectionPreviewFragment
) : (Pair<*, *>) -> Unit {

    override fun invoke(result: Pair<*, *>) {
        // A non-Boolean first element throws ClassCastException before any field changes; a
        // non-Number second element throws after subscribed is already set.
        val status = result.first as Boolean
        collection.subscribed = status
        collection.position = (result.second as Number).toInt()
        val collection1 = collection
        fragment.bindBookmarkButton(collection1)
        val authManager = fragment.viewModel.authManager
        val user = authManager.user
        // Skipped when signed out; the result key embeds the user id.
        if (user != null) {
            val f = fragment
            val activity = f.requireActivity()
            activity.setFragmentResult(
                "user_collection_${user.id}",
                Pair(if (collection1.subscribed) 1 else 3, collection1)
            )
        }
    }
}
