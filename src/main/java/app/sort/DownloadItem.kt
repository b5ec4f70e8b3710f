/*
 * Models the rows of the downloads list. Equality decides how the diff callback matches rows:
 * titles and headers compare by title, placeholders by value, the separator by identity and media
 * rows by reference.
 */
package app.sort

import app.download.DownloadState
import ru.zenvavo.client.storage.model.LocalMedia

sealed interface DownloadItem {
    /**
     * Two titles with the same text are equal, so the differ treats them as the same row.
     */
    class TitleItem(val title: String) : DownloadItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TitleItem) return false
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            return title.hashCode()
        }
    }

    /**
     * Equality and hash ignore count, so a header whose count changed still equals the old one
     * when only the title is compared.
     */
    class HeaderItem(val title: String, val count: Int) : DownloadItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HeaderItem) return false
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            return title.hashCode()
        }
    }

    /**
     * No equals override: two MediaItem objects are equal only if they are the same instance.
     * state, status and progress are mutable, so they can change without a new object.
     */
    class MediaItem(
        @JvmField val media: LocalMedia,
        var state: DownloadState?,
        var status: String?,
        var progress: Float?,
    ) : DownloadItem

    object SeparatorItem : DownloadItem {
        override fun equals(other: Any?): Boolean {
            return (other === this)
        }
    }

    /**
     * A null value is allowed; Kotlin's hashCode on a null receiver gives 0, and two null
     * placeholders are equal.
     */
    class PlaceholderItem(var value: String? = null) : DownloadItem {
        override fun equals(other: Any?): Boolean {
            return (other is PlaceholderItem) && other.value == value
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }

    }
}
