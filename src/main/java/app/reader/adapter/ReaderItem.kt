/*
 * Defines the row types shown by the reader's list, namely chapter headers, dates, pages, toggles,
 * spacers and comment rows, under one sealed interface so callers can tell rows apart by type.
 * Most rows override equals and hashCode by hand, folding each compared field into the hash with
 * the factor 31, so two rows built from the same values compare equal. Several rows include
 * mutable fields in that equality, so changing such a field after the row is stored in a hashed
 * collection changes its hash. ReplyItem and CommentItem also act as comment entries, reporting an
 * id, visibility and a depth taken from the wrapped Comment.
 */
package app.reader.adapter

import comments.CommentEntry
import comment.item.CommentItem as CommentListItem
import manga.MangaPage
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.TeamWithLinks

sealed interface ReaderItem {
    object Placeholder : ReaderItem

    class ChapterItem(
        val chapter: Chapter,
        val teams: List<TeamWithLinks>? = null,
        var readCount: Int = 0,
        var totalCount: Int = 0
    ) : ReaderItem {
        /**
         * title is set after construction and is part of equals and hashCode, as are the mutable
         * readCount and totalCount.
         */
        var title: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChapterItem) return false
            if (chapter != other.chapter) return false
            if (teams != other.teams) return false
            if (readCount != other.readCount) return false
            if (totalCount != other.totalCount) return false
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            var result = chapter.hashCode()
            result = 31 * result + (teams?.hashCode() ?: 0)
            result = 31 * result + readCount
            result = 31 * result + totalCount
            result = 31 * result + (title?.hashCode() ?: 0)
            return result
        }
    }

    class DateItem(val timestamp: Long, val order: Int) : ReaderItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DateItem) return false
            if (timestamp != other.timestamp) return false
            return order == other.order
        }

        override fun hashCode(): Int {
            var result = timestamp.hashCode()
            result = 31 * result + order
            return result
        }
    }

    /**
     * expanded is mutable and compared, so a row equals another with the same id only while their
     * expanded flags match.
     */
    class ExpandableItem(val id: Long) : ReaderItem {
        var expanded = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExpandableItem) return false
            if (id != other.id) return false
            if (expanded != other.expanded) return false
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + expanded.hashCode()
            return result
        }
    }

    class TitleItem(val title: String? = null) : ReaderItem {
        /**
         * count is always null, so equality and hashing depend on title alone; a null title hashes
         * to 0.
         */
        val count: Int? = null

        override fun equals(other: Any?): Boolean {
            // There is no identity shortcut here; any non-TitleItem, including null, yields false.
            if (other is TitleItem) {
                return other.title == title && other.count == count
            }
            return false
        }

        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + (count ?: 0)
            return result
        }
    }

    class PageItem(val page: MangaPage, val position: Int) : ReaderItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PageItem) return false
            if (page != other.page) return false
            if (position != other.position) return false
            return true
        }

        override fun hashCode(): Int {
            var result = page.hashCode()
            result = 31 * result + position
            return result
        }
    }

    class ToggleItem(val isEnabled: Boolean = false) : ReaderItem {
        override fun equals(other: Any?): Boolean {
            return other is ToggleItem && other.isEnabled == isEnabled
        }

        override fun hashCode(): Int {
            // The hash depends only on isEnabled, so two toggles with the same state share one
            // hash.
            return if (isEnabled) 1231 else 1237
        }
    }

    object Spacer : ReaderItem

    class RootWrapper(val root: PageItem) : ReaderItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RootWrapper) return false
            if (root != other.root) return false
            return true
        }

        override fun hashCode(): Int {
            // Delegates to the wrapped PageItem, so a wrapper hashes and compares exactly like its
            // page.
            return root.hashCode()
        }
    }

    class ReplyItem(
        val parentId: Long,
        val comment: Comment,
        val commentType: Int = 1
    ) : ReaderItem, CommentEntry {
        var selected = false
        /**
         * Always false, so isVisible reports false for every reply.
         */
        private val visible = false

        override fun getId(): Long = comment.id

        override fun isVisible(): Boolean = visible

        override fun getDepth(): Int = comment.depth

        /**
         * All five fields, including the mutable selected flag, take part in equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReplyItem) return false
            if (parentId != other.parentId) return false
            if (comment != other.comment) return false
            if (commentType != other.commentType) return false
            if (selected != other.selected) return false
            if (visible != other.visible) return false
            return true
        }

        override fun hashCode(): Int {
            var result = parentId.hashCode()
            result = 31 * result + comment.hashCode()
            result = 31 * result + commentType
            result = 31 * result + selected.hashCode()
            result = 31 * result + visible.hashCode()
            return result
        }
    }

    class SeparatorItem(val id: Long) : CommentListItem.BaseItem(), ReaderItem {
        override fun equals(`object`: Any?): Boolean {
            if (this === `object`) return true
            if (`object` !is SeparatorItem) return false
            return id == `object`.id
        }

        /**
         * Folds the upper 32 bits of id into the lower ones before truncating: for id = 2^32 + 5,
         * id ushr 32 is 1, the xor gives 2^32 + 4, and toInt yields 4.
         */
        override fun hashCode() = (id xor (id ushr 32)).toInt()
    }

    class CommentItem(
        val parentId: Long,
        val comment: Comment,
        val level: Int
    ) : ReaderItem, CommentEntry {
        val visible = true

        /**
         * Every CommentItem reports -1 as its entry id, unlike ReplyItem, which uses the comment's
         * id.
         */
        override fun getId(): Long = -1

        override fun isVisible(): Boolean = visible

        override fun getDepth(): Int = comment.depth

        /**
         * Equality uses only the comment's id and level, ignoring parentId and the rest of the
         * Comment, and hashCode mixes the same two values.
         */
        override fun equals(other: Any?): Boolean = other is CommentItem && other.comment.id == comment.id && other.level == level

        override fun hashCode(): Int {
            var result = comment.id.hashCode()
            result = 31 * result + level
            return result
        }
    }
}
