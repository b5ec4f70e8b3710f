/*
 * Tells DiffUtil how to match ban list rows: bans match by banId, other rows by class alone, and
 * contents compare by class and equality.
 */
package app.ui.adapter

import androidx.recyclerview.widget.DiffUtil

class BanItemDiff : DiffUtil.ItemCallback<BanItem>() {
    override fun areContentsTheSame(
        oldItem: BanItem,
        newItem: BanItem
    ) = oldItem.javaClass == newItem.javaClass && oldItem == newItem

    override fun areItemsTheSame(
        oldItem: BanItem,
        newItem: BanItem
    ) = if (oldItem is BanItem.Ban && newItem is BanItem.Ban) {
        oldItem.banId == newItem.banId
    } else {
        oldItem.javaClass == newItem.javaClass
    }

    override fun getChangePayload(
        oldItem: BanItem,
        newItem: BanItem
    ): Any? = if (oldItem is BanItem.Ban && newItem is BanItem.Ban) {
        // A non-null payload for two bans lets the adapter rebind the row in place instead of
        // treating it as a full change.
        Unit
    } else {
        null
    }
}
