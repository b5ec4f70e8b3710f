/*
 * Builds a RecyclerView adapter that diffs its list in the background with TeamItemDiffCallback
 * and hands each item to the delegate that accepts it. Member, show-more and updated-item rows
 * share the MembersSheetView as their callback, while progress and label rows take none.
 */
package app.team.adapter

import app.ui.binding.ItemLatestUpdatedBinding
import app.ui.binding.ItemShowMoreSimilarBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zenvavo.ui.team.adapter.LabelDelegate
import ru.zenvavo.ui.team.adapter.MemberDelegate
import ru.zenvavo.ui.team.adapter.ProgressDelegate
import ru.zenvavo.ui.team.adapter.ShowMoreDelegate
import ru.zenvavo.ui.team.adapter.TeamItem
import ru.zenvavo.ui.team.adapter.TeamItemDiffCallback
import ru.zenvavo.ui.team.adapter.UpdatedItemDelegate
import ui.team.MembersSheetView

/**
 * compact is passed only to MemberDelegate.
 */
class TeamAdapter(callback: MembersSheetView, compact: Boolean) :
    AsyncListDifferDelegationAdapter<Any>(
        TeamItemDiffCallback(),
        MemberDelegate(callback, compact),
        adapterDelegateViewBinding<TeamItem.ShowMore, Any, ItemShowMoreSimilarBinding>(
            { layoutInflater, parent -> ItemShowMoreSimilarBinding.inflate(layoutInflater, parent, false) },
            { item, _, _ -> item is TeamItem.ShowMore },
            block = ShowMoreDelegate(callback)
        ),
        adapterDelegateViewBinding<TeamItem.UpdatedItem, Any, ItemLatestUpdatedBinding>(
            { layoutInflater, parent -> ItemLatestUpdatedBinding.inflate(layoutInflater, parent, false) },
            { item, _, _ -> item is TeamItem.UpdatedItem },
            block = UpdatedItemDelegate(callback)
        ),
        ProgressDelegate(),
        LabelDelegate(),
    )
