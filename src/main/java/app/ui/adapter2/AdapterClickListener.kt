/*
 * Turns a row click into a presenter call by a kind fixed at construction: kind 0 votes on a
 * MediaVoteItem, other kinds open a TeamItem's team.
 */
package app.ui.adapter2

import app.ui.binding.PreviewMediaBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import android.view.View
import app.details.DetailsPresenter
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.zenvavo.ui.preview.details.adapter.VoteDataSetter
import a9.a_2

class AdapterClickListener private constructor(
    private val kind: Int,
    private val callback: DetailsPresenter,
    private val holder: a_2<*, *>,
) : View.OnClickListener {

    /**
     * Holder first gives kind 0; presenter first gives kind 1.
     */
    constructor(
        holder: a_2<*, *>,
        callback: DetailsPresenter,
    ) : this(0, callback, holder)

    constructor(
        callback: DetailsPresenter,
        holder: a_2<*, *>,
    ) : this(1, callback, holder)

    override fun onClick(v: View?) {
        when (kind) {
            // A null mediaId drops the click; the holder is cast unchecked for the VoteDataSetter,
            // which gets the same holder.
            0 -> callback.onVoteClick((holder.item as DetailsItem.MediaVoteItem).mediaId ?: return, 1, VoteDataSetter(holder as AdapterDelegateViewBindingViewHolder<DetailsItem.MediaVoteItem, PreviewMediaBinding>))
            else -> callback.onTeamClick((holder.item as DetailsItem.TeamItem).team)
        }
    }
}
