/*
 * Fixed user record; avatar, full name, last login and creation time may be null.
 */
package app.models

class UserProfile (
    @JvmField val userId: Long,
    @JvmField val username: String,
    @JvmField val avatarUrl: String?,
    @JvmField val fullName: String?,
    @JvmField val lastLogin: Long?,
    @JvmField val createdAt: Long?,
    @JvmField val rating: Long
)
