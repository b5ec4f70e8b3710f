/*
 * Routes clicks by action index: 0 opens the collection owner's profile under a screen key built
 * from the owner id, and any other value sends a vote through the view model and refreshes the
 * buttons via VoteRefreshCallback.
 */
package app.collection.ui

import android.view.View
import app.profile.ProfileFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zenvavo.client.model.collection.ExtendedCollection

class CollectionClickListener(
    private val fragment: CollectionPreviewFragment,
    private val collection: ExtendedCollection,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.requestQueue.navigateTo(
                    FragmentScreen("profile_${collection.owner.id}", false) { ProfileFragment.newInstance(collection.owner) }
                )
            }
            else -> {
                fragment.viewModel.vote(VoteRefreshCallback(collection, fragment), 0)
            }
        }
    }
}
