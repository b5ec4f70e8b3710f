/*
 * Builds the list's delegates, each from a binding inflater, a predicate that claims its items, a
 * LayoutInflater source and a binder. The binders of the team, person and header rows get the
 * PreviewActions callback; the footer and spacer binders take none.
 */
package app.teamlist

import app.adapter.PagesAdapter
import app.ui.binding.ItemStateLoadingBinding
import app.ui.binding.LabelWithButtonBinding
import app.ui.binding.LoadingItemBinding
import app.ui.binding.PersonItemBinding
import app.ui.binding.SearchTeamItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import favourites.PreviewActions

/**
 * The favourites tab's list: teams and people rows, the header with its FAQ button, the footer
 * and spacers. The full-width rows (header, footer, spacer, detailed person) use view types 50-53,
 * which the screen's span lookup spans across all columns.
 */
class TeamListAdapter(callback: PreviewActions) : PagesAdapter<Any>(ListItemDiffCallback()) {

    /**
     * The delegates manager rejects a second delegate under a view type that is already taken. The
     * three delegates added without a type get the next free numbers, 0, 1 and 2, so these fixed
     * values do not collide with them.
     */
    companion object {
        const val TYPE_HEADER = 50
        const val TYPE_FOOTER = 51
        const val TYPE_SPACER = 52
        const val TYPE_DETAILED_PERSON = 53
    }

    init {
        // For each item the manager uses the first delegate, in view-type order, whose predicate
        // accepts it, so these three are asked before the fixed-type rows.
        delegatesManager.addDelegate(adapterDelegateViewBinding<ListItem.TeamItem2, Any, SearchTeamItemBinding>(ImageItemInflater, TeamMatcher(), FooterInflater, DeleteButtonBinder(callback)))
        delegatesManager.addDelegate(adapterDelegateViewBinding<ListItem.CompactPersonItem, Any, SearchTeamItemBinding>(CompactPersonInflater, CompactPersonMatcher(), ParentLayoutInflater, ActionItemBinder(callback)))
        delegatesManager.addDelegate(adapterDelegateViewBinding<ListItem.ActionPersonItem, Any, SearchTeamItemBinding>(DetailedPersonInflater, ActionPersonMatcher(), TeamCardInflater, TeamCardBinder(callback)))
        // Registered under its own type, so the detailed person row can be told apart by number
        // from the other person rows.
        delegatesManager.addDelegate(
            TYPE_DETAILED_PERSON,
            adapterDelegateViewBinding<ListItem.DetailedPersonItem, Any, PersonItemBinding>(PersonItemInflater, DetailedPersonItemPredicate, DetailedPersonParentLayoutInflater, TeamItemBinder(callback)),
        )
        delegatesManager.addDelegate(
            TYPE_HEADER,
            adapterDelegateViewBinding<ListItem.HeaderItem, Any, LabelWithButtonBinding>(LabelWithButtonInflater, FavouritesItemPredicate, HeaderInflater, FavouritesBinder(callback)),
        )
        delegatesManager.addDelegate(
            TYPE_FOOTER,
            adapterDelegateViewBinding<ListItem.FooterItem, Any, ItemStateLoadingBinding>(ItemStateLoadingInflater, FooterItemPredicate, FooterParentLayoutInflater, FooterEmptyBinder),
        )
        delegatesManager.addDelegate(
            TYPE_SPACER,
            adapterDelegateViewBinding<ListItem.SpacerItem, Any, LoadingItemBinding>(LoadingItemInflater, SpacerItemPredicate, SpacerParentLayoutInflater, EmptyBinder),
        )
    }
}
