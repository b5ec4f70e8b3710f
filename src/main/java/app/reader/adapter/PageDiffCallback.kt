/*
 * Tells RecyclerView's DiffUtil how reader list items match. Items of different runtime classes
 * never match, pages match by chapter id plus slug, and other kinds fall back to equals(). Content
 * checks compare only ids (chapter, comment) or chapter id plus slug (pages, root wrappers), so
 * changes to other fields are not seen as content changes. Known kinds get a non-null Unit
 * payload, and the reply case also carries selection over to the new item.
 */
package app.reader.adapter

import androidx.recyclerview.widget.DiffUtil
import app.reader.adapter.ReaderItem.ChapterItem
import app.reader.adapter.ReaderItem.DateItem
import app.reader.adapter.ReaderItem.PageItem
import app.reader.adapter.ReaderItem.ReplyItem
import app.reader.adapter.ReaderItem.RootWrapper

class PageDiffCallback : DiffUtil.ItemCallback<ReaderItem>() {
    override fun areItemsTheSame(oldItem: ReaderItem, newItem: ReaderItem): Boolean {
        if (oldItem.javaClass != newItem.javaClass) {
            return false
        }
        if (oldItem is PageItem && newItem is PageItem) {
            return oldItem.page.chapterId == newItem.page.chapterId
                    && oldItem.page.slug == newItem.page.slug
        }

        // ChapterItem, ReplyItem, DateItem and RootWrapper pairs count as the same item only when
        // equals() holds.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ReaderItem, newItem: ReaderItem): Boolean {
        when {
            oldItem is ChapterItem && newItem is ChapterItem -> {
                return oldItem.chapter.id == newItem.chapter.id
            }
            oldItem is PageItem && newItem is PageItem -> {
                return oldItem.page.chapterId == newItem.page.chapterId
                        && oldItem.page.slug == newItem.page.slug
            }
            oldItem is ReplyItem && newItem is ReplyItem -> {
                return oldItem.comment.id == newItem.comment.id
            }
            oldItem is RootWrapper && newItem is RootWrapper -> {
                return oldItem.root.page.chapterId == newItem.root.page.chapterId
                        && oldItem.root.page.slug == newItem.root.page.slug
            }
        }

        // Reached for kinds not listed above, such as DateItem. Since the class check already
        // passed in areItemsTheSame, two such items are treated as unchanged.
        return oldItem.javaClass == newItem.javaClass
    }

    override fun getChangePayload(oldItem: ReaderItem, newItem: ReaderItem): Any? {
        when {
            oldItem is ChapterItem && newItem is ChapterItem -> {
            }
            oldItem is PageItem && newItem is PageItem -> {
            }
            oldItem is RootWrapper && newItem is RootWrapper -> {
            }
            oldItem is ReplyItem && newItem is ReplyItem -> {
                // A reply's selection survives a list update: the new instance is marked selected
                // if the old one was, while an unselected old item leaves the new flag untouched.
                if (oldItem.selected) {
                    newItem.selected = true
                }
            }
            oldItem is DateItem && newItem is DateItem -> {
            }
            else -> return null
        }
        // Unit is only a non-null marker. Null is returned just for pairs of kinds not listed
        // above.
        return Unit
    }
}
