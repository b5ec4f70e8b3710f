/*
 * Tells DiffUtil how to match and compare home list items, for the inner PagesAdapter in both
 * section binders. Items of a known kind are matched by a key field, and other kinds are matched
 * by class alone. Contents are compared with equals, and any recognised pair of the same kind gets
 * a non-null change payload. Payload 1 marks a changed first entry in a section's list, and
 * RecyclerDelegateBinder reads it as a request to scroll back to position 0.
 */
package app.home.adapter

import androidx.recyclerview.widget.DiffUtil
import home.items.CollectionItem
import home.items.HomeItem

/**
 * Compares home items by identity and contents.
 */
class ItemDiffCallback : DiffUtil.ItemCallback<HomeItem>() {

    override fun areItemsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
        return when {
            // Headers and section rows are matched by title, so two sections with equal titles
            // count as one item. Two untitled sections (null on both sides) also count as one.
            oldItem is HomeItem.SectionHeader && newItem is HomeItem.SectionHeader -> oldItem.title == newItem.title
            oldItem is HomeItem.UsersItem && newItem is HomeItem.UsersItem -> oldItem.items.title == newItem.items.title
            oldItem is HomeItem.PointsItem && newItem is HomeItem.PointsItem -> oldItem.items.title == newItem.items.title
            oldItem is CollectionItem && newItem is CollectionItem -> oldItem.collection.collectionId == newItem.collection.collectionId
            // A null media on both sides compares equal, so two media items that both lack media
            // are treated as the same item.
            oldItem is HomeItem.MediaItem2 && newItem is HomeItem.MediaItem2 -> oldItem.media?.id == newItem.media?.id
            oldItem is HomeItem.ItemWithFlag && newItem is HomeItem.ItemWithFlag -> oldItem.item?.id == newItem.item?.id
            else -> oldItem::class == newItem::class
        }
    }

    override fun areContentsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
        if (oldItem::class != newItem::class) return false
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: HomeItem, newItem: HomeItem): Any? {
        return when {
            oldItem is HomeItem.GroupedItems && newItem is HomeItem.GroupedItems -> Unit
            oldItem is HomeItem.WeeklyTopUsersItem && newItem is HomeItem.WeeklyTopUsersItem -> Unit
            oldItem is HomeItem.PointsItem && newItem is HomeItem.PointsItem -> {
                // Only the head of the list decides. A different id at the first position yields
                // 1, while changes further down yield Unit.
                if (
                    (oldItem.items.items.firstOrNull() as HomeItem.ItemWithFlag?)?.item?.id !=
                    (newItem.items.items.firstOrNull() as HomeItem.ItemWithFlag?)?.item?.id
                ) {
                    1
                } else {
                    Unit
                }
            }
            oldItem is HomeItem.UsersItem && newItem is HomeItem.UsersItem -> {
                if (oldItem.items.items.firstOrNull() != newItem.items.items.firstOrNull()) {
                    1
                } else {
                    Unit
                }
            }
            oldItem is HomeItem.MediaItem2 && newItem is HomeItem.MediaItem2 -> Unit
            oldItem is HomeItem.ItemWithFlag && newItem is HomeItem.ItemWithFlag -> Unit
            oldItem is HomeItem.VersionItem && newItem is HomeItem.VersionItem -> Unit
            oldItem is CollectionItem && newItem is CollectionItem -> Unit
            else -> null
        }
    }
}
