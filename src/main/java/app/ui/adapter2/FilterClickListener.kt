/*
 * Routes a row click to the presenter by kind: 0 a filter section, 1 a media vote, 2 a group
 * title, and any other kind a cast entry.
 */
package app.ui.adapter2

import app.ui.binding.PreviewMediaBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import android.view.View
import app.details.DetailsPresenter
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.zenvavo.ui.preview.details.adapter.VoteDataBinder
import a9.a_2

class FilterClickListener(
    private val holder: a_2<*, *>,
    private val callback: DetailsPresenter,
    private val kind: Int,
) : View.OnClickListener {

    /**
     * Presenter-first order always gives kind 0; other kinds need the primary constructor.
     */
    constructor(
        callback: DetailsPresenter,
        holder: a_2<*, *>,
    ) : this(holder, callback, 0)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // A null filter throws NullPointerException here instead of being skipped.
                val filter = (holder.item as DetailsItem.FilterSection).filter!!
                callback.onFilterClick(filter)
            }

            1 -> {
                val mediaId = (holder.item as DetailsItem.MediaVoteItem).mediaId ?: return
                // A null mediaId skips the call; the vote carries 1 and a VoteDataBinder over the
                // same holder.
                callback.onVoteClick(mediaId, 1, VoteDataBinder(holder as AdapterDelegateViewBindingViewHolder<DetailsItem.MediaVoteItem, PreviewMediaBinding>))
            }

            2 -> {
                // A null title skips the call.
                val title = (holder.item as DetailsItem.GroupItem).title ?: return
                callback.onTitleClick(title)
            }

            else -> {
                val item = holder.item as DetailsItem.CastItem
                // Example: two persons open the list via sort, one opens that person, and an empty
                // list makes first() throw NoSuchElementException.
                if (item.persons.size > 1) {
                    callback.onPersonsClick(item.sort)
                } else {
                    callback.onPersonClick(item.persons.first())
                }
            }
        }
    }
}
