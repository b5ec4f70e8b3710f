/*
 * Bundles a media item with its optional bookmark, chapter, progress, string pair, update time and
 * total text so it can be passed between Android components as a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, because a Parcel is read back by position.
 * BookmarkModelCreator delegates to that constructor, and CREATOR exposes it to the framework.
 */
package ru.zenvavo.ui.profile.bookmarks.model

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter

class BookmarkModel(
    @JvmField val media: Media,
    @JvmField val bookmark: Bookmark?,
    @JvmField var chapter: Chapter?,
    @JvmField var progress: Int?,
    @JvmField val pair: StringPair?,
    @JvmField val updatedAt: Long?,
    @JvmField val total: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookmarkModel) return false

        if (media != other.media) return false
        if (bookmark != other.bookmark) return false
        if (chapter != other.chapter) return false
        if (progress != other.progress) return false
        if (pair != other.pair) return false
        if (updatedAt != other.updatedAt) return false
        if (total != other.total) return false

        return true
    }

    override fun hashCode(): Int {
        var result = media.hashCode()
        result = 31 * result + (bookmark?.hashCode() ?: 0)
        result = 31 * result + (chapter?.hashCode() ?: 0)
        // progress is already an Int, so its value serves as its own hash, with 0 for null.
        result = 31 * result + (progress ?: 0)
        result = 31 * result + (pair?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + total.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(media, flags)
        parcel.writeParcelable(bookmark, flags)
        parcel.writeParcelable(chapter, flags)
        // writeValue stores a type tag before the value, which lets a null Int or Long survive.
        // readValue in the constructor reads that tag back.
        parcel.writeValue(progress)
        parcel.writeParcelable(pair, flags)
        parcel.writeValue(updatedAt)
        parcel.writeString(total)
    }

    constructor(parcel: Parcel) : this(
        kotlin.run {
            // From API 33 the typed readParcelable overload is used, and older releases fall back
            // to the deprecated untyped call with a safe cast. The trailing !! throws if media
            // comes back null, because the field is non-null.
            if (Build.VERSION.SDK_INT >= 33) parcel.readParcelable(Media::class.java.classLoader, Media::class.java)
            else @Suppress("DEPRECATION") parcel.readParcelable(Media::class.java.classLoader) as? Media
        }!!,
        kotlin.run {
            if (Build.VERSION.SDK_INT >= 33) parcel.readParcelable(
                Bookmark::class.java.classLoader,
                Bookmark::class.java
            )
            else @Suppress("DEPRECATION")
            parcel.readParcelable(Bookmark::class.java.classLoader) as? Bookmark
        },
        kotlin.run {
            if (Build.VERSION.SDK_INT >= 33) parcel.readParcelable(Chapter::class.java.classLoader, Chapter::class.java)
            else @Suppress("DEPRECATION")
            parcel.readParcelable(Chapter::class.java.classLoader) as? Chapter
        },
        parcel.readValue(Int::class.java.classLoader) as? Int,
        kotlin.run {
            if (Build.VERSION.SDK_INT >= 33) parcel.readParcelable(StringPair::class.java.classLoader, StringPair::class.java)
            else @Suppress("DEPRECATION")
            parcel.readParcelable(StringPair::class.java.classLoader) as? StringPair
        },
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString().toString()
    )

    class BookmarkModelCreator : Parcelable.Creator<BookmarkModel> {
        override fun createFromParcel(parcel: Parcel) = BookmarkModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BookmarkModel>(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks up the creator for a
         * Parcelable class.
         */
        @JvmField
        val CREATOR = BookmarkModelCreator()
    }
}
