/*
 * Full profile of a user. It adds location, website, about text, a status pair, points,
 * friendship, ignore state and a last-seen time to AuthUser, and it can turn itself into an
 * AuthUser or a copy. The auth timestamps are never passed to the parent constructor, so they
 * start as null.
 */
package ru.zenvavo.client.model.user

import kotlin.Pair
import ru.zenvavo.client.model.team.Team

public class LibUserExtended(
        id: Long,
        username: String,
        avatar: String?,
        email: String?,
        @JvmField
        public var location: String?,
        @JvmField
        public val website: String?,
        @JvmField
        public var about: String?,
        @JvmField
        public var status: Pair<Int, String>?,
        roles: Array<Pair<Int, String>>?,
        teams: Array<Team>?,
        @JvmField
        public val points: PointInfo?,
        @JvmField
        public var friendship: Friendship?,
        @JvmField
        public var ignore: Ignore?,
        @JvmField
        public val lastSeen: Long?
) : AuthUser(id, username, avatar, email, roles, teams) {
    /**
     * Keeps only the base fields, roles and teams. The two times are passed in the order
     * AuthUser's constructor expects, firstAuthTime before authTime.
     */
    public fun toAuthUser(authTime: Long?, firstAuthTime: Long?): AuthUser = AuthUser(id, username, avatar, email, roles, teams, firstAuthTime, authTime)

    /**
     * This is a shallow copy: the arrays, status pair, points, friendship and ignore are shared
     * with the original. The auth timestamps are not carried over, so they are null on the copy.
     */
    public fun copy(): LibUserExtended = LibUserExtended(
            id, username, avatar, email, location, website, about,
            status, roles, teams, points, friendship, ignore, lastSeen
    )

    // lastSeen is left out of equality and hashing.
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LibUserExtended) return false
        // super covers the base fields, roles, teams and both auth times. The checks below repeat
        // roles and teams, which does not change the result.
        if (!super.equals(other)) return false

        if (location != other.location) return false
        if (website != other.website) return false
        if (about != other.about) return false
        if (status != other.status) return false
        if (!roles.contentEquals(other.roles)) return false
        if (!teams.contentEquals(other.teams)) return false
        // points, friendship and ignore are compared through their own equals, each of which
        // checks field by field.
        if (points != other.points) return false
        if (friendship != other.friendship) return false
        if (ignore != other.ignore) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (website?.hashCode() ?: 0)
        result = 31 * result + (about?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (roles?.contentHashCode() ?: 0)
        result = 31 * result + (teams?.contentHashCode() ?: 0)
        result = 31 * result + (points?.hashCode() ?: 0)
        result = 31 * result + (friendship?.hashCode() ?: 0)
        result = 31 * result + (ignore?.hashCode() ?: 0)
        return result
    }
}
