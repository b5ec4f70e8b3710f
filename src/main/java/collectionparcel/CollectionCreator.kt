/*
 * Rebuilds a Collection from a Parcel and makes null-filled Collection arrays.
 */
package collectionparcel

import android.os.Parcel
import android.os.Parcelable
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.ui.collections.data.model.Collection

/** Reads a Collection in the order Collection.writeToParcel writes it (flags as one byte each). */
class CollectionCreator : Parcelable.Creator<Collection> {
    /**
     * Fields are read in one fixed order that must match the writer; title and slug throw
     * NullPointerException if a null string was written, while voteData may come back null. The
     * three flags are bytes, any nonzero value reading as true.
     */
    override fun createFromParcel(parcel: Parcel): Collection = Collection(
        id = parcel.readLong(),
        title = parcel.readString()!!,
        type = parcel.readInt(),
        slug = parcel.readString()!!,
        itemCount = parcel.readInt(),
        position = parcel.readInt(),
        status = parcel.readInt(),
        updatedAt = parcel.readLong(),
        isPublic = parcel.readByte().toInt() != 0,
        isFavorite = parcel.readByte().toInt() != 0,
        isHidden = parcel.readByte().toInt() != 0,
        voteData = parcel.readParcelable(VoteData::class.java.classLoader)
    )

    override fun newArray(size: Int): Array<Collection?> = arrayOfNulls(size)
}
