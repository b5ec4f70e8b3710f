package adapterdelegates

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import callbacks.SearchCallback
import callbacks.SearchCallbackImpl
import app.ui.binding.SearchTeamItemBinding
import items.SearchItem

class DelegateInit(callback: SearchCallbackImpl) :
    Function1<AdapterDelegateViewBindingViewHolder<SearchItem.DividerItem, SearchTeamItemBinding>, Unit>
{
    private val callback: SearchCallback = callback

    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<SearchItem.DividerItem, SearchTeamItemBinding>) {
        // Callback is passed first, so the listener runs the person-click action.
        scope.binding.root.setOnClickListener(DelegateClickListener(callback, scope))
        scope.bind(ItemDetailBinder(scope))
    }
}
