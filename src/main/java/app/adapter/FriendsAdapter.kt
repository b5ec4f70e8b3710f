/*
 * Draws the friends screen from a list of Any. Four view-binding delegates go straight to the
 * AsyncListDifferDelegationAdapter constructor, each with type arguments naming its FriendsItem
 * class and binding, and ItemDiffCallback drives the background diff. Only FriendRequestDelegate
 * gets listener, so the friend rows alone report actions.
 */
package app.adapter

import app.friends.FriendActionListener
import app.ui.binding.FriendRequestBinding
import app.ui.binding.ItemLabelBinding
import app.ui.binding.ItemStateLoadingBinding
import app.ui.binding.LoadingItemBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/** The friends list: friend rows, the empty label, the loading placeholder and the paging footer. */
class FriendsAdapter(listener: FriendActionListener) : AsyncListDifferDelegationAdapter<Any>(
    ItemDiffCallback(),
    adapterDelegateViewBinding<FriendsItem.Friend, Any, FriendRequestBinding>(FriendRequestBindingFactory, FriendRequestTypeFilter(), FriendRequestParentInflater, FriendRequestDelegate(listener)),
    adapterDelegateViewBinding<FriendsItem.Label, Any, ItemLabelBinding>(TitleBindingFactory, TitleItemTypeFilter(), TitleParentInflater, TitleItemDelegate),
    adapterDelegateViewBinding<FriendsItem.Placeholder, Any, ItemStateLoadingBinding>(ParentBindingFactory, TitleItemTypeFilterB(), ParentInflater, LoadingItemBinder),
    adapterDelegateViewBinding<FriendsItem.Footer, Any, LoadingItemBinding>(BannerBindingFactory, BannerTypeFilter(), BannerParentInflater, BannerDelegate),
) {
    /**
     * Narrows the input to FriendsItem lists; null clears the list, and commitCallback runs once
     * the differ has committed it.
     */
    fun submitList(items: List<FriendsItem>?, commitCallback: Runnable) = setItems(items, commitCallback)
}
