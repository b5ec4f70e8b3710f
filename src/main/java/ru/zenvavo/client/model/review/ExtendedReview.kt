/*
 * Extends a review with its user, an optional list of string pairs, optional attachments and a
 * flagged mark, and carries all of it through Android parcels. Writing calls the base write first
 * and then appends the four extra fields. The parcel constructor reads the base fields in that
 * same order before the extras, so reads and writes must change together. Equality and hash start
 * from the base results and add the four extra fields.
 */
package ru.zenvavo.client.model.review

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.user.LibUser

class ExtendedReview(
    reviewId: Long,
    text: String,
    metadata: JSONObject,
    upVotes: Int,
    downVotes: Int,
    status: StringPair,
    kind: StringPair,
    category: StringPair,
    votes: VoteData,
    media: Media,
    headline: String?,
    body: String,
    updatedAt: Long,
    editedAt: Long?,
    val user: LibUser,
    val stringPairs: List<StringPair>?,
    val attachments: List<AttachmentData>?,
    val flagged: Boolean
) : Review(
    reviewId, text, metadata, upVotes, downVotes, status, kind, category, votes, media, headline, body,
    updatedAt, editedAt,
) {
    /**
     * Reads the fourteen base fields exactly as Review.writeToParcel writes them, then the user,
     * the two typed lists and the flag byte. Any change to the order on either side breaks every
     * later read.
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
        parcel.readParcelableOf(LibUser::class.java),
        parcel.createTypedArrayList(StringPair.CREATOR),
        parcel.createTypedArrayList(AttachmentData.CREATOR),
        parcel.readByte() != 0.toByte()
    )

    /**
     * A return of 0 declares no file descriptors among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        // The other object must be an ExtendedReview and must pass the base comparison before the
        // extra fields are checked. Lists compare element by element, and two null lists count as
        // equal.
        if (other !is ExtendedReview || !super.equals(other))
            return false

        if (attachments != other.attachments)
            return false

        if (stringPairs != other.stringPairs)
            return false

        if (flagged != other.flagged)
            return false

        if (user != other.user)
            return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the base hash and, for each extra field, multiplies by 31 and adds that
        // field's hash; a null list adds 0 through Kotlin's nullable hashCode.
        var result = super.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + stringPairs.hashCode()
        result = 31 * result + flagged.hashCode()
        result = 31 * result + user.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Base fields go first, matching the parcel constructor, which reads them itself rather
        // than through Review's parcel constructor.
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(user, flags)
        parcel.writeTypedList(stringPairs)
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // lists round-trip.
        parcel.writeTypedList(attachments)
        // Only 1 or 0 is written, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (flagged) 1 else 0)
    }

    /**
     * Parcels holding an ExtendedReview must be read through this creator; the base CREATOR would
     * stop after the base fields and build a plain Review.
     */
    companion object CREATOR : Parcelable.Creator<ExtendedReview> {
        override fun createFromParcel(parcel: Parcel): ExtendedReview {
            return ExtendedReview(parcel)
        }

        override fun newArray(size: Int): Array<ExtendedReview?> {
            return arrayOfNulls(size)
        }
    }
}
