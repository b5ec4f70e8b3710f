/*
 * Holds an access token, its lifetime and an optional refresh token, with hashCode mixing all
 * three fields by a multiplier of 31.
 */
package auth

data class TokenModel(
    val accessToken: String,
    val expiresIn: Long,
    val refreshToken: String?
) {

    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        // A null refresh token contributes 0, so tokens differing only by null refresh still hash
        // by the other two fields.
        result = result * 31 + (refreshToken?.hashCode() ?: 0)
        result = result * 31 + expiresIn.hashCode()
        return result
    }

    override fun toString(): String {
        return "TokenModel(accessToken=$accessToken, refreshToken=$refreshToken, expiresIn=$expiresIn)"
    }
}
