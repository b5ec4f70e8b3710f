/*
 * Tells DiffUtil how to match and compare MediaItem2 rows: Titles are matched by media id, every
 * other kind by class alone, and contents by equals.
 */
package app.media.list

import androidx.recyclerview.widget.DiffUtil

internal class MediaDiffCallback : DiffUtil.ItemCallback<MediaItem2>() {
    override fun areContentsTheSame(oldItem: MediaItem2, newItem: MediaItem2): Boolean {
        if (oldItem::class.java != newItem::class.java) {
            return false
        }
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: MediaItem2, newItem: MediaItem2): Boolean {
        if (oldItem is MediaItem2.Title && newItem is MediaItem2.Title) {
            return oldItem.media.id == newItem.media.id
        }
        // Any two Labels or any two Groups count as the same row, so a change between them shows
        // up only as a content change.
        return oldItem::class.java == newItem::class.java
    }

    override fun getChangePayload(oldItem: MediaItem2, newItem: MediaItem2): Any? {
        // A non-null payload lets the adapter rebind a Group or Title row in part instead of
        // fully.
        return if (oldItem is MediaItem2.Group && newItem is MediaItem2.Group
            || oldItem is MediaItem2.Title && newItem is MediaItem2.Title
        ) {
            Unit
        } else {
            null
        }
    }
}
