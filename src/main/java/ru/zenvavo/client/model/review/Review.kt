/*
 * Holds one review's fields and moves them through Android parcels, with value equality and
 * hashing over those fields. writeToParcel and the parcel constructor are mirror lists: each field
 * is written and read in the same order with matching calls, and a subclass appends its own fields
 * after them. Nested parcelable fields are read with readParcelableOf, which picks the typed or
 * untyped platform read by API level. A nested enum supplies the status ids used in queries.
 */
package ru.zenvavo.client.model.review

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData

/**
 * Open so that a subclass can add fields. Every property is read-only except votes, which is a var
 * and also feeds equals and hashCode, so reassigning it changes both results.
 */
open class Review(
    val reviewId: Long,
    val text: String,
    val metadata: JSONObject,
    val upVotes: Int,
    val downVotes: Int,
    val status: StringPair,
    val kind: StringPair,
    val category: StringPair,
    var votes: VoteData,
    val media: Media,
    val headline: String?,
    val body: String,
    val updatedAt: Long,
    val editedAt: Long?,
) : Parcelable {
    /**
     * Text fields go through readString().toString() to get a non-null String. Metadata is rebuilt
     * by parsing the JSON text that writeToParcel stored.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().toString(),
        JSONObject(parcel.readString().toString()),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelableOf(StringPair::class.java),
        parcel.readParcelableOf(StringPair::class.java),
        parcel.readParcelableOf(StringPair::class.java),
        parcel.readParcelableOf(VoteData::class.java),
        parcel.readParcelableOf(Media::class.java),
        parcel.readValue(String::class.java.classLoader) as? String,
        parcel.readString().toString(),
        parcel.readLong(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
    )

    /**
     * Mixes the same fields, in the same order, that equals compares, each step as 31 * result +
     * field. Metadata hashes its JSON text to agree with equals, and headline is left out.
     */
    override fun hashCode(): Int {
        var result = reviewId.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + metadata.toString().hashCode()
        result = 31 * result + upVotes
        result = 31 * result + downVotes
        result = 31 * result + status.hashCode()
        result = 31 * result + kind.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + votes.hashCode()
        result = 31 * result + media.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + updatedAt.hashCode()
        // When editedAt is null, Kotlin's nullable hashCode adds 0.
        result = 31 * result + editedAt.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor field except headline, so two reviews that differ only in
     * headline are equal. Any Review qualifies, including a subclass instance, and only the base
     * fields are checked here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is Review)
            return false

        if (reviewId != other.reviewId)
            return false

        if (text != other.text)
            return false

        // Metadata is compared by its serialized text, the same form used for hashing.
        if (metadata.toString() != other.metadata.toString())
            return false

        if (upVotes != other.upVotes)
            return false

        if (downVotes != other.downVotes)
            return false

        if (status != other.status)
            return false

        if (kind != other.kind)
            return false

        if (category != other.category)
            return false

        if (votes != other.votes)
            return false

        if (media != other.media)
            return false

        if (body != other.body)
            return false

        if (updatedAt != other.updatedAt)
            return false

        if (editedAt != other.editedAt)
            return false

        return true
    }

    /**
     * headline and editedAt use writeValue, which stores a type tag so null survives and readValue
     * can return it. The other strings use writeString and are read back with readString.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(reviewId)
        parcel.writeString(text)
        parcel.writeString(metadata.toString())
        parcel.writeInt(upVotes)
        parcel.writeInt(downVotes)
        parcel.writeParcelable(status, flags)
        parcel.writeParcelable(kind, flags)
        parcel.writeParcelable(category, flags)
        parcel.writeParcelable(votes, flags)
        parcel.writeParcelable(media, flags)
        parcel.writeValue(headline)
        parcel.writeString(body)
        parcel.writeLong(updatedAt)
        parcel.writeValue(editedAt)
    }

    /**
     * Android locates this creator through the class's static CREATOR field when unparceling a
     * Review.
     */
    companion object CREATOR : Parcelable.Creator<Review> {
        override fun createFromParcel(parcel: Parcel): Review {
            return Review(parcel)
        }

        override fun newArray(size: Int): Array<Review?> {
            return arrayOfNulls(size)
        }
    }

    /** A review's publication state; queryValue is the status id the API sends and takes. */
    enum class Status(val queryValue: String) {
        DRAFT("draft"),
        PUBLISHED("published")
    }
}

// Reads a parcelable of the given class; a missing value or one of another class throws.
internal fun <T : Parcelable> Parcel.readParcelableOf(clazz: Class<T>): T {
    // The overload that takes a class argument exists only from API 33. It returns null for a
    // missing value, and !! turns that into a NullPointerException.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        this.readParcelable(clazz.classLoader, clazz)!!
    else
        clazz.cast(this.readParcelable<Parcelable>(clazz.classLoader).takeIf { clazz.isInstance(it) })!!
}
