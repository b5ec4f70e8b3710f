/*
 * Extends TeamWithLinks with a background, motto, ranks and member ids, and widens equality and
 * hashing to cover them. The arrays are compared and hashed by content rather than by identity.
 */
package ru.zenvavo.client.model.team

import kotlin.Pair

public class TeamExtended(
        id: Long,
        slug: String?,
        name: String?,
        cover: String,
        primaryLink: String?,
        secondaryLink: String?,
        tertiaryLink: String?,
        @JvmField
        public val background: String,
        @JvmField
        public val motto: String?,
        @JvmField
        public var ranks: Array<Pair<Int, String>>?,
        @JvmField
        public val memberIds: Array<Int?>?
) : TeamWithLinks(id, slug, name, cover, primaryLink, secondaryLink, tertiaryLink) {
    /**
     * ranks is a var, so replacing it changes the hash, and an instance must not be changed while
     * it is a key in a hash-based collection.
     */
    public override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + (motto?.hashCode() ?: 0)
        result = 31 * result + (ranks?.contentHashCode() ?: 0)
        result = 31 * result + (memberIds?.contentHashCode() ?: 0)
        return result
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeamExtended) return false
        if (!super.equals(other)) return false

        if (background != other.background) return false
        if (motto != other.motto) return false
        // contentEquals treats two null arrays as equal and compares elements with their equals,
        // so Pair entries match only when both values match.
        if (!ranks.contentEquals(other.ranks)) return false
        if (!memberIds.contentEquals(other.memberIds)) return false

        return true
    }
}
