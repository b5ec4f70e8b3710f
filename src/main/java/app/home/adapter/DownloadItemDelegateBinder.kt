/*
 * Wires a history/download row once per created holder. The root, the delete button and the more
 * button each get a listener built with type 0 and this callback. DownloadItemBinder is then
 * registered to refresh the row on every bind. The delete and more listeners read the holder's
 * item at click time, so they follow whatever item is bound.
 */
package app.home.adapter

import app.ui.binding.ItemHomeHistoryBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.HomeItem.ItemWithFlag

class DownloadItemDelegateBinder(
    val callback: HomeCallback,
) : Function1<AdapterDelegateViewBindingViewHolder<ItemWithFlag, ItemHomeHistoryBinding>, Unit> {

    override fun invoke(viewHolder: AdapterDelegateViewBindingViewHolder<ItemWithFlag, ItemHomeHistoryBinding>) {
        val binding = viewHolder.binding

        binding.root.setOnClickListener(
            ItemActionListener(0, viewHolder, callback),
        )
        binding.buttonDelete.setOnClickListener(
            DelegateClickListener(0, viewHolder, callback),
        )
        binding.buttonMore.setOnClickListener(
            ActionClickListener(0, viewHolder, callback),
        )

        viewHolder.bind(DownloadItemBinder(viewHolder))
    }
}
