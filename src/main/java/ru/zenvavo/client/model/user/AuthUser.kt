/*
 * Extends LibUser with optional role pairs, teams and two mutable auth timestamps, all defaulting
 * to null, and adds all four to equality and hashing.
 */
package ru.zenvavo.client.model.user

import kotlin.Pair
import ru.zenvavo.client.model.team.Team

public open class AuthUser(
        id: Long,
        username: String,
        avatar: String?,
        email: String?,

        public val roles: Array<Pair<Int, String>>? = null,
        public val teams: Array<Team>? = null,

        public var firstAuthTime: Long? = null,
        public var authTime: Long? = null
) : LibUser(id, username, avatar, email) {

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthUser) return false
        if (!super.equals(other)) return false

        // The arrays match by content, so teams are compared element by element through
        // Team.equals, including its runtime class check.
        if (!roles.contentEquals(other.roles)) return false
        if (!teams.contentEquals(other.teams)) return false
        // The timestamps are vars, so setting one after the object is used as a hash key changes
        // its hash code.
        if (firstAuthTime != other.firstAuthTime) return false
        if (authTime != other.authTime) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (roles?.contentHashCode() ?: 0)
        result = 31 * result + (teams?.contentHashCode() ?: 0)
        result = 31 * result + (firstAuthTime?.hashCode() ?: 0)
        result = 31 * result + (authTime?.hashCode() ?: 0)
        return result
    }
}
