/*
 * Defines the row kinds in the media list: text labels, groups of ids, titles wrapping a
 * ContentMediaItem, and a loading marker. MediaDiffCallback compares contents through these equals
 * methods, so equals and hashCode must stay consistent.
 */
package app.media.list

import app.catalog.MediaType
import ru.zenvavo.ui.base.model.ContentMediaItem

sealed interface MediaItem2 {
    data class Label(val title: String) : MediaItem2 {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Label
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int = title.hashCode()
    }

    data class Group(
        var name: String?,
        var type: MediaType?,
        var ids: Array<Int>?
    ) : MediaItem2 {
        // Arrays are compared by content, not by reference.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Group) return false
            if (name != other.name) return false
            if (type != other.type) return false
            // Two null ids arrays are equal, but a null and a non-null array are not, even when
            // the non-null one is empty.
            if (ids != null) {
                if (other.ids == null) return false
                if (!ids.contentEquals(other.ids)) return false
            } else if (other.ids != null) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + (type?.hashCode() ?: 0)
            // contentHashCode matches the content-based equals, so two separate arrays holding [1,
            // 2] give Groups with equal hashes.
            result = 31 * result + (ids?.contentHashCode() ?: 0)
            return result
        }
    }

    data class Title(val media: ContentMediaItem) : MediaItem2 {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Title
            if (media != other.media) return false
            return true
        }

        override fun hashCode(): Int = media.hashCode()
    }

    /**
     * A single shared instance, so any two Loading rows are equal and DiffUtil treats them as the
     * same item.
     */
    object Loading : MediaItem2
}
