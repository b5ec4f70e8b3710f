/*
 * Defines the row kinds of a comment list: identity-only singleton markers and value rows whose
 * equals and hashCode decide when two rows count as the same row. Comment-backed rows also
 * implement CommentRow, taking their level from the comment's depth but differing in isActive and
 * id.
 */
package comment.item

import ru.zenvavo.client.model.comment.Comment

interface CommentItem {

    /**
     * Each singleton object equals only itself and keeps the default hashCode, which is consistent
     * because there is one instance.
     */
    object SeparatorItem : CommentItem {
        override fun equals(other: Any?): Boolean {
            return other === this
        }
    }

    object LoadingItem : CommentItem {
        override fun equals(other: Any?): Boolean {
            return other === this
        }
    }

    object EmptyItem : CommentItem {
        override fun equals(other: Any?): Boolean {
            return other === this
        }
    }

    open class BaseItem : CommentItem

    class TextCountItem(
        val text: String? = null,
        val count: Int? = null,
    ) : CommentItem {

        override fun equals(other: Any?): Boolean {
            return other is TextCountItem && other.text == text && other.count == count
        }

        override fun hashCode(): Int {
            // Nulls hash as 0, so text null with count 3 gives 3, and text null with count null
            // gives 0.
            return (text?.hashCode() ?: 0) * 31 + (count ?: 0)
        }
    }

    class ToggleItem(
        val enabled: Boolean = false,
    ) : CommentItem {

        override fun equals(other: Any?): Boolean {
            return other is ToggleItem && other.enabled == enabled
        }

        override fun hashCode(): Int {
            return enabled.hashCode()
        }
    }

    /**
     * Equality depends on the mutable selected flag, so changing it after the item is stored in a
     * hash-based collection changes its hash.
     */
    class StateItem : CommentItem {

        var selected: Boolean = false

        override fun equals(other: Any?): Boolean {
            return other is StateItem && selected == other.selected
        }

        override fun hashCode(): Int {
            return selected.hashCode()
        }
    }

    class CommentEntryItem(
        val comment: Comment,
        val position: Int,
    ) : CommentItem, CommentRow {

        /**
         * The getter returns the backing field, so isActive is true for every entry.
         */
        override val isActive: Boolean = true
            get() = field

        override val level: Int
            get() = comment.depth

        /**
         * Every entry reports -1 as its id, so entries cannot be told apart by id; equality below
         * uses the comment id and position instead.
         */
        override val id: Long
            get() = -1

        // Entries are matched by the comment's id, not the whole comment
        override fun equals(other: Any?): Boolean {
            return other is CommentEntryItem && comment.id == other.comment.id && other.position == position
        }

        override fun hashCode(): Int {
            // For comment id 7 at position 2 the hash is 7 * 31 + 2 = 219.
            return comment.id.hashCode() * 31 + position
        }
    }

    /**
     * As a data class its equals, hashCode and copy cover comment, commentType and pinned; pinned
     * is mutable, so flipping it changes equality, while isActive is always false and id is the
     * comment's own id.
     */
    data class TypedCommentItem(
        val comment: Comment,
        val commentType: Int = 1,
        var pinned: Boolean = false,
    ) : CommentItem, CommentRow {

        override val isActive: Boolean
            get() = false

        override val level: Int
            get() = comment.depth

        override val id: Long
            get() = comment.id
    }
}
