/*
 * On each bind, sets the row's label to the current team's name and passes its cover to
 * ImageLoader for the image view; the payload list is ignored.
 */
package app.teamlist

import app.ui.binding.SearchTeamItemBinding
import images.ImageLoader
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class ImageTextBinder(private val delegate: AdapterDelegateViewBindingViewHolder<ListItem.TeamItem2, SearchTeamItemBinding>) : Function1<List<Any>, Unit> {
    override fun invoke(item: List<Any>) {
        with(delegate.binding) {
            textView.text = delegate.item.team.name
            ImageLoader.load(delegate.item.team.cover, imageView)
        }
    }
}
