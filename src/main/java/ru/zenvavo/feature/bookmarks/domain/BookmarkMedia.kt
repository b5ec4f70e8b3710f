/*
 * A bookmark entry that joins a Media with optional Content and an optional last item, plus
 * counters and a comment. It flattens everything into a Parcel in one fixed order.
 */
package ru.zenvavo.feature.bookmarks.domain

import android.os.Parcel
import android.os.Parcelable
import ru.zenvavo.common.models.media.Media
import ru.zenvavo.ui.content.data.Content

data class BookmarkMedia(
    val id: Long,
    val status: Int,
    val media: Media,
    val content: Content?,
    val lastItem: LastItem?,
    val rating: Int,
    val itemNumber: Int,
    val totalNumber: Int,
    val comment: String?,
    val notes: Int
) : Parcelable {
    data class LastItem(val content: Content, val createdAt: Long) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(content, flags)
            dest.writeLong(createdAt)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LastItem> = LastItemCreator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A reader must follow this order: id, status, media, content, the lastItem flag and body,
     * rating, itemNumber, totalNumber, comment, notes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(status)
        dest.writeParcelable(media, flags)
        dest.writeParcelable(content, flags)
        // lastItem is written inline rather than through writeParcelable. The 0 or 1 flag
        // therefore tells the reader whether its content and createdAt follow. writeParcelable
        // copes with a null content by itself, and writeString accepts a null comment.
        if (lastItem == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            lastItem.writeToParcel(dest, flags)
        }
        dest.writeInt(rating)
        dest.writeInt(itemNumber)
        dest.writeInt(totalNumber)
        dest.writeString(comment)
        dest.writeInt(notes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookmarkMedia> = BookmarkMediaCreator()
    }
}
