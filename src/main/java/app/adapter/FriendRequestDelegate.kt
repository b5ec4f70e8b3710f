/*
 * Wires a friend row once, when its holder is created. The row, the accept button and the delete
 * button each forward clicks to the same action listener with codes 11, 21 and 12. Filling in the
 * data is handed to FriendRequestBinder.
 */
package app.adapter

import app.friends.FriendActionListener
import app.ui.binding.FriendRequestBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import filter.DelegateClickListener

class FriendRequestDelegate(
    private val actions: FriendActionListener,
) : (AdapterDelegateViewBindingViewHolder<FriendsItem.Friend, FriendRequestBinding>) -> Unit {
    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<FriendsItem.Friend, FriendRequestBinding>) {
        val binding = scope.binding
        binding.root.setOnClickListener(
            DelegateClickListener(11, scope, actions)
        )
        binding.buttonAccept.setOnClickListener(
            app.listener.ClickListener(actions, 21, scope)
        )
        binding.buttonDelete.setOnClickListener(
            app.ui.delegates2.ItemClickDispatcher(12, scope, actions)
        )
        // The binder runs on every bind, while the listeners set above stay for the holder's
        // lifetime.
        scope.bind(FriendRequestBinder(scope))
    }
}
