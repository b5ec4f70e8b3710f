/*
 * Binds a horizontal weekly-top-users row: the more image and title come from the item, and its
 * entries replace the nested adapter's items on each bind.
 */
package app.home.adapter

import androidx.core.view.isVisible
import app.runtime.DispatchRunnable
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.HomeItem
import app.ui.binding.ItemListHorizontalBinding

class ListItemBinder(
    private val adapter: AsyncListDifferDelegationAdapter<HomeItem>,
    private val delegate: AdapterDelegateViewBindingViewHolder<HomeItem.WeeklyTopUsersItem, ItemListHorizontalBinding>
) :
    Function1<List<Any>, Unit> {
    override fun invoke(p1: List<Any>) {
        with(delegate.binding) {
            with(delegate.item) {
                moreImage.isVisible = items.more
                titleText.text = items.title
                adapter.items = items.items
                // A DispatchRunnable built with 15 and this binding goes onto the list's queue, so
                // it runs after the current bind has returned.
                recyclerView.post(DispatchRunnable(15, delegate.binding))
            }
        }
    }

}
