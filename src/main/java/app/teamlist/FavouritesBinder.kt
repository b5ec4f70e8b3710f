/*
 * Sets up a header holder once: labels its button, sends its clicks to the callback's favourites
 * handler, then registers ButtonItemBinder so the title and pinned state are applied on each bind.
 */
package app.teamlist

import app.ui.binding.LabelWithButtonBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import favourites.PreviewActions
import ru.mangalib.lite.R

class FavouritesBinder(private val callback:PreviewActions) : Function1<AdapterDelegateViewBindingViewHolder<ListItem.HeaderItem, LabelWithButtonBinding>, Unit> {
    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<ListItem.HeaderItem, LabelWithButtonBinding>) {
        scope.binding.let { itemBinding->
            itemBinding.button.apply { this.text =  scope.getString(R.string.faq_favourites_label) ; this.setOnClickListener{callback.onClickFavourites()} }
            scope.bind(ButtonItemBinder(scope))
        }
    }

}
