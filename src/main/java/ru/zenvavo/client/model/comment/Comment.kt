/*
 * Comment holds one comment and carries it between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR is how
 * the platform rebuilds an instance from that stream. equals and hashCode both cover all thirteen
 * fields, so two comments are equal only when every field matches. The read-only aliases near the
 * end expose the same values under other names, and voteData also writes through to vote.
 */
package ru.zenvavo.client.model.comment

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.user.LibUser

/**
 * One comment as the API gives it: parentId is the comment it answers (null at the top level),
 * likes the root of its thread (root_id), type the page it was posted on (post_page), quote and
 * relationId what it belongs to (relation_type, relation_id), date its creation time.
 */
class Comment : Parcelable {
    val id: Long
    val content: String
    val parentId: Long?
    val depth: Int
    val likes: Long?
    val dislikes: Long?
    val type: Int
    val author: LibUser
    /**
     * vote is the only mutable field. It takes part in equals and hashCode, so reassigning it,
     * directly or through voteData, changes the hash of a comment already used as a key in a
     * hash-based set or map.
     */
    var vote: VoteData?
    val quote: String
    val date: Long
    val sticky: StickyInfo?
    val relationId: Long

    constructor(id: Long, content: String, parentId: Long?, depth: Int, likes: Long?, dislikes: Long?, type: Int, author: LibUser, vote: VoteData?, quote: String, date: Long, sticky: StickyInfo?, relationId: Long = -1L) {
        this.id = id
        this.content = content
        this.parentId = parentId
        this.depth = depth
        this.likes = likes
        this.dislikes = dislikes
        this.type = type
        this.author = author
        this.vote = vote
        this.quote = quote
        this.date = date
        this.sticky = sticky
        this.relationId = relationId
    }

    /**
     * Builds a comment with empty content, no parent, depth 0 and no vote or sticky info, under
     * the names its callers pass.
     */
    constructor(id: Long, rootId: Long? = null, postPage: Int = 1, user: LibUser, relationType: String, relationId: Long)
        : this(id, "", null, 0, rootId, null, postPage, user, null, relationType, 0L, null, relationId)

    // The class-checked readParcelable overload only exists from API 33 on
    @Suppress("DEPRECATION")
    constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        content = parcel.readString().toString(),
        parentId = parcel.readValue(Long::class.java.classLoader) as? Long,
        depth = parcel.readInt(),
        likes = parcel.readValue(Long::class.java.classLoader) as? Long,
        dislikes = parcel.readValue(Long::class.java.classLoader) as? Long,
        type = parcel.readInt(),
        author = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On both branches a null result reaches the !! after the if, which throws
            // NullPointerException, so a parcel whose author slot is null cannot yield a Comment.
            parcel.readParcelable(LibUser::class.java.classLoader, LibUser::class.java)
        } else {
            // as? turns a parcelable of any other class into null, which then fails the same !!.
            parcel.readParcelable<Parcelable>(LibUser::class.java.classLoader) as? LibUser
        })!!,
        vote = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Unlike author, vote and sticky may stay null: writeParcelable records a null marker
            // and readParcelable returns null for it.
            parcel.readParcelable(VoteData::class.java.classLoader, VoteData::class.java)
        } else {
            parcel.readParcelable<Parcelable>(VoteData::class.java.classLoader) as? VoteData
        },
        quote = parcel.readString().toString(),
        date = parcel.readLong(),
        sticky = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(StickyInfo::class.java.classLoader, StickyInfo::class.java)
        } else {
            parcel.readParcelable<Parcelable>(StickyInfo::class.java.classLoader) as? StickyInfo
        },
        relationId = parcel.readLong(),
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the parcel format. Each value must be read back at the same position by
     * the Parcel constructor, so adding or reordering a field means changing both together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
        // writeValue is used for the nullable Long fields because it stores a type tag, so null
        // survives the round trip, which writeLong cannot do.
        dest.writeValue(parentId)
        dest.writeInt(depth)
        dest.writeValue(likes)
        dest.writeValue(dislikes)
        dest.writeInt(type)
        dest.writeParcelable(author, flags)
        dest.writeParcelable(vote, flags)
        dest.writeString(quote)
        dest.writeLong(date)
        dest.writeParcelable(sticky, flags)
        dest.writeLong(relationId)
    }

    /**
     * Hashes the same fields as equals, combining them with a multiplier of 31. Null likes,
     * dislikes, vote and sticky contribute 0, and parentId.hashCode() uses Kotlin's nullable
     * extension, which also gives 0 for null.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + depth
        result = 31 * result + (likes?.hashCode() ?: 0)
        result = 31 * result + (dislikes?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + author.hashCode()
        result = 31 * result + (vote?.hashCode() ?: 0)
        result = 31 * result + quote.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + (sticky?.hashCode() ?: 0)
        result = 31 * result + relationId.hashCode()
        return result
    }

    /**
     * Compares field by field and returns false at the first difference. It includes the mutable
     * vote.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Comment) return false
        if (id != other.id) return false
        if (content != other.content) return false
        if (parentId != other.parentId) return false
        if (depth != other.depth) return false
        if (likes != other.likes) return false
        if (dislikes != other.dislikes) return false
        if (type != other.type) return false
        if (author != other.author) return false
        if (vote != other.vote) return false
        if (quote != other.quote) return false
        if (date != other.date) return false
        if (sticky != other.sticky) return false
        if (relationId != other.relationId) return false
        return true
    }

    // The fields under the names other callers read.
    val text: String get() = content
    val parent: Long? get() = parentId
    /**
     * pasteId returns likes, which the second constructor fills from rootId.
     */
    val pasteId: Long? get() = likes
    val postPage: Int get() = type
    val user: LibUser get() = author
    val relationType: String get() = quote
    val stickyInfo: StickyInfo? get() = sticky
    /**
     * The setter writes straight to vote, so voteData and vote always show the same value.
     */
    var voteData: VoteData?
        get() = vote
        set(value) { vote = value }

    /**
     * Naming the companion object CREATOR makes Kotlin emit a static field Comment.CREATOR, which
     * is the field Android looks up to recreate Parcelable instances.
     */
    companion object CREATOR : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            return Comment(parcel)
        }

        /**
         * Returns slots filled with null for the platform to populate.
         */
        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }
}
