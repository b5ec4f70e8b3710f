/*
 * Sets up a team catalog row. Clicks on the whole row go to callback through a ClickListener of
 * kind 1, the likes block is hidden, and per-item binding is handed to FavouriteItemBinder.
 */
package app.ui.delegates2

import android.view.View
import app.catalog.item.CatalogItem.PersonItem
import app.detail.MediaActionsListener
import app.listener.ClickListener
import app.adapter.AdapterDelegateScope
import app.ui.binding.CatalogTeamItemBinding

class LikesHiddenBinder(
    private val callback: MediaActionsListener,
) : (AdapterDelegateScope<PersonItem, CatalogTeamItemBinding>) -> Unit {

    override fun invoke(scope: AdapterDelegateScope<PersonItem, CatalogTeamItemBinding>) {
        val binding = scope.binding
        val cb = callback
        val clickListener = ClickListener(cb, 1, scope)

        val rootView = binding.root
        rootView.setOnClickListener(clickListener)
        val likesBlock = binding.linearLayoutLikes
        // GONE takes the block out of layout, so it occupies no space.
        likesBlock.visibility = View.GONE
        scope.bind(FavouriteItemBinder(scope))
    }
}
