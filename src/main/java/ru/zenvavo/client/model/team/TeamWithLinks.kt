/*
 * Adds three optional link strings to a team and includes them in equality and hashing on top of
 * the Team checks.
 */
package ru.zenvavo.client.model.team

public open class TeamWithLinks(
        id: Long,
        slug: String?,
        name: String?,
        cover: String,
        @JvmField
        public val primaryLink: String?,
        @JvmField
        public val secondaryLink: String?,
        @JvmField
        public val tertiaryLink: String?
) : Team(id, slug, name, cover) {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeamWithLinks) return false
        // super.equals compares runtime classes, so this succeeds only against another
        // TeamWithLinks, never a subclass instance.
        if (!super.equals(other)) return false

        if (primaryLink != other.primaryLink) return false
        if (secondaryLink != other.secondaryLink) return false
        if (tertiaryLink != other.tertiaryLink) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = super.hashCode()
        // A null link contributes 0, the same rule Team uses for its nullable fields.
        result = 31 * result + (primaryLink?.hashCode() ?: 0)
        result = 31 * result + (secondaryLink?.hashCode() ?: 0)
        result = 31 * result + (tertiaryLink?.hashCode() ?: 0)
        return result
    }
}
