/*
 * Sets up a person search row once per holder. A click on the row root goes to a person-mode
 * DelegateClickListener, and ItemDetailBinder is registered to fill the row on each bind.
 */
package adapterdelegates

import a9.a_2
import app.ui.search.SearchListener
import app.ui.search.SearchFragment
import app.ui.binding.SearchTeamItemBinding
import app.ui.search.items.SearchItem

class DelegateInit(callback: SearchFragment) :
    Function1<a_2<SearchItem.DividerItem, SearchTeamItemBinding>, Unit>
{
    private val callback: SearchListener = callback

    override fun invoke(scope: a_2<SearchItem.DividerItem, SearchTeamItemBinding>) {
        // Passing the callback before the holder is what selects the person-click mode.
        scope.binding.root.setOnClickListener(DelegateClickListener(callback, scope))
        scope.bind(ItemDetailBinder(scope))
    }
}
