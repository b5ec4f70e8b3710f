/*
 * Tells the async list differ which ignore rows are the same item and whether their shown content
 * changed, and returns an empty payload for ignored-user updates.
 */
package app.ignore2

import androidx.recyclerview.widget.DiffUtil
import app.ignore2.IgnoreItem.IgnoredUserItem

class IgnoreDiffCallback : DiffUtil.ItemCallback<IgnoreItem>() {
    override fun areItemsTheSame(oldItem: IgnoreItem, newItem: IgnoreItem): Boolean {
        // Identity uses full equals, so a change in user or ignore makes the row count as a new
        // item rather than an update.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: IgnoreItem, newItem: IgnoreItem): Boolean {
        return when {
            oldItem::class != newItem::class -> false
            oldItem is IgnoredUserItem && newItem is IgnoredUserItem -> {
                oldItem.user.id == newItem.user.id && oldItem.ignore.reason == newItem.ignore.reason
            }

            else -> oldItem == newItem
        }
    }

    override fun getChangePayload(oldItem: IgnoreItem, newItem: IgnoreItem): Any? {
        return when {
            // Unit is a non-null payload, so a changed user row is rebound in its existing holder
            // instead of getting a change animation.
            oldItem is IgnoredUserItem && newItem is IgnoredUserItem -> Unit
            else -> null
        }
    }
}
