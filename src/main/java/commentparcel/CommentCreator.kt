/*
 * Rebuilds a Comment from a Parcel, field by field, and makes null-filled Comment arrays.
 */
package commentparcel

import android.os.Parcel
import android.os.Parcelable
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.comments.data.model.Comment
import ru.zenvavo.ui.comments.data.model.StickyInfo

/** Reads a Comment in the order Comment.writeToParcel writes it. */
class CommentCreator : Parcelable.Creator<Comment> {
    /**
     * parentComment and rootId go through readValue, which reads a type tag first, so a written
     * null comes back null; content, user and relationType must be non-null or the !! throws,
     * while voteData and stickyInfo may be null.
     */
    override fun createFromParcel(parcel: Parcel): Comment = Comment(
        id = parcel.readLong(),
        content = parcel.readString()!!,
        createdAt = parcel.readLong(),
        commentLevel = parcel.readInt(),
        parentComment = parcel.readValue(Long::class.java.classLoader) as Long?,
        rootId = parcel.readValue(Long::class.java.classLoader) as Long?,
        postPage = parcel.readInt(),
        user = parcel.readParcelable(LibUser::class.java.classLoader)!!,
        voteData = parcel.readParcelable(VoteData::class.java.classLoader),
        relationType = parcel.readString()!!,
        relationId = parcel.readLong(),
        stickyInfo = parcel.readParcelable(StickyInfo::class.java.classLoader)
    )

    override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
}
