/*
 * Tells DiffUtil how FriendsItem entries compare. Items of different subclasses never match,
 * friends match by userId, and other items match by equality.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Casting throws ClassCastException if the list holds anything other than FriendsItem.
        val old = oldItem as FriendsItem
        val new = newItem as FriendsItem
        return old::class == new::class && old == new
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        val old = oldItem as FriendsItem
        val new = newItem as FriendsItem
        if (old::class != new::class) {
            return false
        }
        // Friends are identified by their user id
        if (old is FriendsItem.Friend && new is FriendsItem.Friend) {
            return old.userId == new.userId
        }
        return old == new
    }

    /**
     * A changed friend yields a Unit payload; any other pair yields null, which is the default
     * full change.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        return if (oldItem is FriendsItem.Friend && newItem is FriendsItem.Friend) {
            Unit
        } else {
            null
        }
    }
}
