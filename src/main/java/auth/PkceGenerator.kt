/*
 * Creates a PKCE challenge: createChallenge stores a fresh 128-character alphanumeric verifier in
 * verifier, hashes its ASCII bytes with SHA-256 and returns the digest as Base64, so verifier must
 * be read after the call that produced the challenge.
 */
package auth

import android.util.Base64
import app.util.StringUtils
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class PkceGenerator {
    var verifier: String = ""
    var state: String = ""

    @Throws(NoSuchAlgorithmException::class)
    fun createChallenge(): String {
        verifier = StringUtils.randomAlphanumeric(128)
        val verifierBytes = verifier.toByteArray(StandardCharsets.US_ASCII)
        var challengeBytes: ByteArray = ByteArray(0)

        val md = MessageDigest.getInstance("SHA-256")
        md.update(verifierBytes, 0, verifierBytes.size)
        challengeBytes = md.digest()

        // URL-safe, unpadded, unwrapped Base64 turns the 32 digest bytes into exactly 43
        // characters.
        return Base64.encodeToString(challengeBytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
    }
}
