/*
 * Turns a click on a MediaVoteItem row into a presenter call: kind 0 opens its media, other kinds
 * send a vote with 0 and a VoteUpdateHandler built from the same holder.
 */
package app.ui.adapter2

import app.ui.binding.PreviewMediaBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import android.view.View
import app.details.DetailsPresenter
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.zenvavo.ui.preview.details.adapter.VoteUpdateHandler
import a9.a_2

class DetailClickListener private constructor(
    private val kind: Int,
    private val holder: a_2<*, *>,
    private val callback: DetailsPresenter,
) : View.OnClickListener {

    /**
     * Holder first gives kind 1, the reverse of AdapterClickListener's order.
     */
    constructor(
        holder: a_2<*, *>,
        callback: DetailsPresenter,
    ) : this(1, holder, callback)

    constructor(
        callback: DetailsPresenter,
        holder: a_2<*, *>,
    ) : this(0, holder, callback)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The holder's item must be a MediaVoteItem or this cast throws.
                val media = (holder.item as DetailsItem.MediaVoteItem).media
                callback.onMediaClick(media)
            }

            else -> {
                // A null mediaId drops the click without calling the presenter.
                val id = (holder.item as DetailsItem.MediaVoteItem).mediaId ?: return
                callback.onVoteClick(id, 0, VoteUpdateHandler(holder as AdapterDelegateViewBindingViewHolder<DetailsItem.MediaVoteItem, PreviewMediaBinding>))
            }
        }
    }
}
