/*
 * Defines the closed set of row types the bookmarks list can show, each with value equality so two
 * lists can be compared row by row. The singleton rows compare by identity and section rows by
 * title. Bookmark rows compare by model and checked flag, and the two bookmark subclasses also
 * compare selected and reject each other's type. The toItems mapper builds these rows from models,
 * using the unchecked subclass for LIST mode and the checked subclass for GRID.
 */
package app.bookmarks.list

import app.adapter.LoadingStateItem
import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel

sealed interface BookmarkListItem {

    object EmptyItem : BookmarkListItem {
        override fun equals(other: Any?): Boolean = other === this
    }

    /**
     * The first LoadingStateItem argument is always false; only showProgress varies, and it
     * defaults to false.
     */
    class PlaceholderItem(
        showProgress: Boolean = false
    ) : LoadingStateItem(
        false,
        showProgress
    ), BookmarkListItem

    class SectionItem(val title: String) : BookmarkListItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SectionItem) return false
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            return title.hashCode()
        }
    }

    object SpacerItem : BookmarkListItem {
        override fun equals(other: Any?): Boolean = other === this
    }

    open class BookmarkItem(
        val model: BookmarkModel,
        val checked: Boolean
    ) : BookmarkListItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookmarkItem) return false
            if (model != other.model) return false
            if (checked != other.checked) return false
            return true
        }

        /**
         * Mixes model, then checked, with the 31 multiplier. For example, a model hash of 10 with
         * checked true gives 31*10 + 1231 = 1541 on the JVM. It uses the same fields that equals
         * compares.
         */
        override fun hashCode(): Int {
            var result = model.hashCode()
            result = 31 * result + checked.hashCode()
            return result
        }
    }

    class CheckedBookmarkItem(
        model: BookmarkModel,
        checked: Boolean,
        val selected: Boolean = false
    ) : BookmarkItem(
        model = model,
        checked = checked
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The type check comes first, so a CheckedBookmarkItem never equals an
            // UncheckedBookmarkItem, even when model, checked and selected all match.
            if (other !is CheckedBookmarkItem) return false
            if (!super.equals(other)) return false
            if (selected != other.selected) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + selected.hashCode()
            return result
        }
    }

    class UncheckedBookmarkItem(
        model: BookmarkModel,
        checked: Boolean,
        val selected: Boolean = false
    ) : BookmarkItem(
        model = model,
        checked = checked
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UncheckedBookmarkItem) return false
            if (!super.equals(other)) return false
            if (selected != other.selected) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + selected.hashCode()
            return result
        }
    }
}
