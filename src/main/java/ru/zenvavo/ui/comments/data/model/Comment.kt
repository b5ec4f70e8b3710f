/*
 * Models one comment on a related object, with its author, votes, nesting data and optional sticky
 * label, and moves it between components as a Parcelable. The primary constructor takes every
 * field, while the secondary one builds a placeholder with only the identifiers and the author
 * set. Equality and hashing cover all twelve fields, and CommentCreator must read them in the
 * order writeToParcel writes them.
 */
package ru.zenvavo.ui.comments.data.model

import android.os.Parcel
import android.os.Parcelable

import ru.zenvavo.client.model.VoteData
import ru.zenvavo.client.model.user.LibUser

import commentparcel.CommentCreator

class Comment(
    val id: Long,
    val content: String,
    val createdAt: Long,
    val commentLevel: Int,
    val parentComment: Long?,
    val rootId: Long?,
    val postPage: Int,
    val user: LibUser,
    var voteData: VoteData?,
    val relationType: String,
    val relationId: Long,
    val stickyInfo: StickyInfo?
) : Parcelable {
    @JvmOverloads
    constructor(
        id: Long,
        rootId: Long? = null,
        postPage: Int = 1,
        user: LibUser,
        relationType: String,
        relationId: Long,
    ) : this(
        id = id,
        content = "",
        createdAt = 0,
        commentLevel = 0,
        parentComment = null,
        rootId = rootId,
        postPage = postPage,
        user = user,
        voteData = null,
        relationType = relationType,
        relationId = relationId,
        stickyInfo = null
    )

    companion object {
        @JvmField
        val CREATOR = CommentCreator()
    }

    final override fun describeContents(): Int = 0

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
        dest.writeLong(createdAt)
        dest.writeInt(commentLevel)
        // writeValue is used for the nullable Longs because it records a type tag ahead of the
        // value, so on reading a null parentComment or rootId can be told apart from any number.
        dest.writeValue(parentComment)
        dest.writeValue(rootId)
        dest.writeInt(postPage)
        dest.writeParcelable(user, flags)
        dest.writeParcelable(voteData, flags)
        dest.writeString(relationType)
        dest.writeLong(relationId)
        dest.writeParcelable(stickyInfo, flags)
    }

    override fun toString(): String =
        "Comment(id=$id, content=$content, createdAt=$createdAt, commentLevel=$commentLevel, parentComment=$parentComment, rootId=$rootId, postPage=$postPage, user=$user, voteData=$voteData, relationType=$relationType, relationId=$relationId, stickyInfo=$stickyInfo)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Comment) return false
        if (id != other.id) return false
        if (content != other.content) return false
        if (createdAt != other.createdAt) return false
        if (commentLevel != other.commentLevel) return false
        if (parentComment != other.parentComment) return false
        if (rootId != other.rootId) return false
        if (postPage != other.postPage) return false
        if (user != other.user) return false
        if (voteData != other.voteData) return false
        if (relationType != other.relationType) return false
        if (relationId != other.relationId) return false
        if (stickyInfo != other.stickyInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + commentLevel
        // Nullable fields add 0 when absent, so a null rootId or parentComment adds nothing beyond
        // the multiply by 31.
        result = 31 * result + (parentComment?.hashCode() ?: 0)
        result = 31 * result + (rootId?.hashCode() ?: 0)
        result = 31 * result + postPage
        result = 31 * result + user.hashCode()
        result = 31 * result + (voteData?.hashCode() ?: 0)
        result = 31 * result + relationType.hashCode()
        result = 31 * result + relationId.hashCode()
        result = 31 * result + (stickyInfo?.hashCode() ?: 0)
        return result
    }
}
