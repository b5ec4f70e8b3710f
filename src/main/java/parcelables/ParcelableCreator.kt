package parcelables

import android.os.Parcel
import android.os.Parcelable
import ru.zenvavo.common.models.media.Media

/**
 * The parcel creator the models share, chosen by kind; kind 24 is the common Media, read in the
 * order Media.writeToParcel writes it.
 */
class ParcelableCreator(private val kind: Int) : Parcelable.Creator<Media> {

    override fun createFromParcel(parcel: Parcel): Media = Media(
        name = parcel.readString().orEmpty(),
        imageUrl = parcel.readString().orEmpty(),
        slugUrl = parcel.readString().orEmpty(),
        rating = parcel.readString().orEmpty(),
        type = parcel.readString().orEmpty(),
        model = parcel.readString().orEmpty(),
        sourceId = parcel.readString().orEmpty(),
        timestamp = parcel.readLong(),
        sourceHash = parcel.readInt()
    )

    override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
}
