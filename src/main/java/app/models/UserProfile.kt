package app.models

/**
 * Four fields may be null, but userId, username and rating are always present.
 */
class UserProfile (
    val userId: Long,
    val username: String,
    val avatarUrl: String?,
    val fullName: String?,
    val lastLogin: Long?,
    val createdAt: Long?,
    val rating: Long
)
