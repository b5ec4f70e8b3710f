/*
 * Sets up a source header row by registering SourceImageBinder to fill it on every bind.
 */
package adapterdelegates

import a9.a_2
import app.ui.binding.ItemHeaderBinding
import app.ui.search.items.SearchItem

object SourceDelegateInit :
    Function1<a_2<SearchItem.LoadMoreItem, ItemHeaderBinding>, Unit>
{
    override fun invoke(scope: a_2<SearchItem.LoadMoreItem, ItemHeaderBinding>) {
        scope.bind(SourceImageBinder(scope))
    }
}
