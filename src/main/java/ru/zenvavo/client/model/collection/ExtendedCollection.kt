/*
 * Extends Collection with a slug, summary, attachments, owner, subscription flag and content
 * blocks, and passes title on as the base name. equals and hashCode first defer to Collection's
 * versions and then add the extra fields. Two instances are therefore equal only if every base
 * field except description and every extra field match. Parcelling uses only the inherited final
 * writeToParcel, which covers the base fields alone.
 */
package ru.zenvavo.client.model.collection

import collectionblocks.CollectionBlock

import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.user.LibUser

class ExtendedCollection(
    collectionId: Long,
    title: String,
    count: Int,
    description: String?,
    position: Int,
    status: Int,
    flags: Int,
    updatedAt: Long,
    vote: VoteData?,
    val slug: String,
    val summary: String?,
    val attachments: List<AttachmentData>?,
    val owner: LibUser,
    var subscribed: Boolean,
    val items: List<CollectionBlock>?,
) : Collection(collectionId, title, count, description, position, status, flags, updatedAt, vote) {

    override fun hashCode(): Int {
        var res = super.hashCode()
        res = 31 * res + slug.hashCode()
        res = 31 * res + (summary?.hashCode() ?: 0)
        res = 31 * res + (attachments?.hashCode() ?: 0)
        res = 31 * res + owner.hashCode()
        // subscribed is mutable, so toggling it changes the hash of an instance already stored in
        // a hash-based collection.
        res = 31 * res + subscribed.hashCode()
        res = 31 * res + if (items != null) items.hashCode() else 0

        return res
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtendedCollection) return false
        // super.equals also requires the same runtime class. The list fields compare element by
        // element through List.equals, so each element's own equals decides the result.
        if (!super.equals(other)) return false

        if (slug != other.slug) return false
        if (summary != other.summary) return false
        if (attachments != other.attachments) return false
        if (owner != other.owner) return false
        if (subscribed != other.subscribed) return false
        if (items != other.items) return false

        return true
    }
}
