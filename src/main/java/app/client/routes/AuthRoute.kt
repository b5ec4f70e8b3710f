/*
 * Swaps an OAuth authorization code for tokens and signs out through the source's token endpoint.
 * authVerify posts an authorization-code grant with a code verifier. It turns each failure form
 * into a ToastException and otherwise reads the three token fields. logout posts to the same path
 * and reports its result from the toast type.
 */
package app.client.routes

import content2.BaseSourceApi
import app.packages.Converters
import content2.RemoteSource
import content2.SourceWebClient
import content2.SourceWebClient.Companion.fetchJson
import auth.TokenModel
import app.errors.ToastException
import org.json.JSONObject
import ru.zenvavo.client.model.Toast

class AuthRoute(remoteSource: RemoteSource, webClient: SourceWebClient) :
    BaseSourceApi(remoteSource, webClient) {

    @Throws(ToastException::class)
    suspend fun authVerify(clientId: String, code: String, codeVerifier: String): TokenModel {
        val payload = JSONObject().apply {
            put("grant_type", "authorization_code")
            put("client_id", "3")
            put("redirect_uri", "ru.zenvavo.oauth://type/callback")
            put("code_verifier", codeVerifier)
            put("code", code)
        }.toString()
        // The clientId argument goes to fetchJson, while the body's client_id stays fixed. A null
        // response becomes a ToastException.
        val json = webClient.fetchJson("/api/auth/oauth/token", payload, clientId)
            ?: throw ToastException(Toast(3, "Ошибка авторизации"))
        val toastJson = json.optJSONObject("toast")
        // An error-type toast is checked before the "error" field. A toast that has no "type"
        // makes getString throw JSONException.
        if (toastJson != null && toastJson.getString("type") == "error") {
            throw ToastException(Toast.fromJson(toastJson))
        }

        Converters.getStringOrNull("error", json)?.let {
                throw ToastException(Toast(3, it))
            }

        // A missing token field throws JSONException, which is not a ToastException and passes to
        // the caller.
        val accessToken = json.getString("access_token")
        val refreshToken = json.getString("refresh_token")
        val expiresIn = json.getLong("expires_in")
        return TokenModel(
            accessToken,
            expiresIn,
            refreshToken
        )
    }

    suspend fun logout(clientId: String): Boolean {
        val json = webClient.post("/api/auth/oauth/token", null, clientId)
            ?: return false

        val typeString = json.optJSONObject("toast")?.optString("type")
        // Returns true only when the toast type is "silent". A null response or a missing toast
        // gives false.
        return typeString == "silent"
    }
}
