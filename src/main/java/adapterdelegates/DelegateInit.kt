package adapterdelegates

import a9.a_2
import callbacks.SearchCallback
import callbacks.SearchCallbackImpl
import app.ui.binding.SearchTeamItemBinding
import items.SearchItem

class DelegateInit(callback: SearchCallbackImpl) :
    Function1<a_2<SearchItem.DividerItem, SearchTeamItemBinding>, Unit>
{
    private val callback: SearchCallback = callback

    override fun invoke(scope: a_2<SearchItem.DividerItem, SearchTeamItemBinding>) {
        // Callback is passed first, so the listener runs the person-click action.
        scope.b.root.setOnClickListener(DelegateClickListener(callback, scope))
        scope.f(ItemDetailBinder(scope))
    }
}
