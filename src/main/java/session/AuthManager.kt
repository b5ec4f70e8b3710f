/*
 * Holds the signed-in user and OAuth token in memory and restores them when constructed, from
 * preferences plus the stored user row. The init block runs to completion before construction
 * returns. It drops the session once the 58-day window has passed, and refreshes the token when
 * under two days of its lifetime remain. refreshSession gets a new token through refreshToken and
 * persists it with storeTokens. logout clears the three preference keys, updates the user table,
 * nulls the fields and fires events.
 */
package session

import app.client.SettingsStore
import app.models.UserProfile
import app.ui3.SingleLiveEvent
import app.util.AndroidUtils
import app.util.ApiRequests
import auth.PkceGenerator
import auth.TokenModel
import content2.ApiAddress
import content2.SourceTypes
import content2.SourceWebClient
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import ru.zenvavo.client.model.user.AuthUser
import ru.zenvavo.database.LibDatabase
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import java.util.Date
import java.util.concurrent.TimeUnit

class AuthManager(
    private val db: LibDatabase,
    private val flowPreferences: SettingsStore,
    private val okHttpClient: OkHttpClient,
) {

    companion object {
        private var instanceCount = 0
    }

    /**
     * The PkceGenerator is built on the first read of store and reused after that.
     */
    private val storeLazy = lazy { PkceGenerator() }

    var user: AuthUser? = null
    var token: TokenModel? = null
    var savedAt: Long? = null

    val events = SingleLiveEvent<Unit>()

    val store: PkceGenerator
        get() = storeLazy.value

    /**
     * Checks if a token exists.
     * @return True if a token is present, false otherwise.
     */
    fun hasToken(): Boolean {
        return token != null
    }

    /** hasToken under the names the screens read: a user is signed in. */
    @get:JvmName("isAuthorizedValue")
    val isAuthorized: Boolean get() = hasToken()

    /**
     * The property getter is renamed to isAuthorizedValue on the JVM, so it does not clash with
     * this function's signature.
     */
    fun isAuthorized(): Boolean = hasToken()

    init {
        // runBlocking holds the constructing thread until restore finishes, including any network
        // refresh it starts.
        runBlocking {
            try {
                // With no access token or no stored row, restore returns and leaves user and token
                // null.
                val accessToken = flowPreferences.store.stringPref("auth").get() ?: return@runBlocking
                val obj = db.userDao().loadServerIds()
                val savedUser = if (obj != null) AuthUser(
                    obj.userId,
                    obj.username,
                    obj.avatarUrl,
                    obj.fullName,
                    firstAuthTime = obj.lastLogin,
                    authTime = obj.createdAt,
                ) else return@runBlocking
                val firstAuthTime = savedUser.firstAuthTime
                val authTime = savedUser.authTime
                if (firstAuthTime == null || authTime == null) return@runBlocking
                // firstAuthTime is loaded from the row's lastLogin column; once 58 days have
                // passed, the stored session is wiped.
                if (AndroidUtils.isTimeExpired(firstAuthTime, TimeUnit.DAYS.toMillis(58))) {
                    logout()
                    return@runBlocking
                }
                user = savedUser
                val refreshToken = flowPreferences.store.stringPref("refresh").get()
                // A stored value that is not a Number throws here, and the catch below swallows it
                // with user already set but token still null.
                val expiresIn = (flowPreferences.createRepository().get() as Number).toLong()
                token = TokenModel(accessToken, expiresIn, refreshToken)
                savedAt = savedUser.authTime
                // Refresh once less than two days of the token lifetime remain
                val expiredDuration = TimeUnit.SECONDS.toMillis(token!!.expiresIn - TimeUnit.DAYS.toSeconds(2))
                // For example, expiresIn 2592000 seconds minus 172800 gives 2419200 seconds, so a
                // refresh is due 28 days after savedAt.
                if (AndroidUtils.isTimeExpired(savedAt!!, expiredDuration)) {
                    val s = token!!.refreshToken
                    if (s != null) refreshSession(s) else logout()
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    suspend fun refreshSession(refreshToken: String) {
        try {
            // token is replaced only if the request succeeds; on failure the previous token stays.
            token = refreshToken(refreshToken)
            val time = Date().time
            user?.authTime = time
            savedAt = time
            storeTokens(token!!)
        } catch (throwable: Throwable) {
            // Only a JSONException, which includes a null response, logs the user out; other
            // errors such as network failures are just printed.
            if (throwable is JSONException && hasToken()) logout()
            throwable.printStackTrace()
        }
    }

    suspend fun logout() {
        val authPref = flowPreferences.store.stringPref("auth")
        // commit writes synchronously, so each key is removed before the in-memory state is
        // cleared.
        withContext(authPref.coroutineContext) { authPref.preferences.edit().remove(authPref.key).commit() }
        val refreshPref = flowPreferences.store.stringPref("refresh")
        withContext(refreshPref.coroutineContext) { refreshPref.preferences.edit().remove(refreshPref.key).commit() }
        val expiresPref = flowPreferences.createRepository()
        withContext(expiresPref.coroutineContext) { expiresPref.preferences.edit().remove(expiresPref.key).commit() }

        db.userDao().syncUserStateWith()

        user = null
        token = null
        savedAt = null

        events.setValue(Unit)
    }

    suspend fun refreshToken(rt: String): TokenModel {
        val json = JSONObject().apply {
            put("grant_type", "refresh_token")
            // client_id is sent as the integer 3, not as a string.
            put("client_id", "3".toInt())
            put("refresh_token", rt)
            put("scope", JSONObject.NULL)
        }.toString()

        // The current access token, if any, goes into the headers.
        val headers = SourceWebClient.Headers.buildHeaders(SourceTypes.current.siteId, token?.accessToken, true).toHeaders()

        val data = ApiRequests.requestWithText(
            okHttpClient,
            ApiAddress.url("https://api.host.example", "/api/auth/oauth/token"),
            json,
            headers,
            1,
            ApiRequests.JSON_TYPE,
            true,
        )

        // A null response is raised as JSONException so that refreshSession treats it like a
        // malformed reply.
        if (data == null) throw JSONException("JSON data is null")

        return with (data) {
            // getString and getLong throw JSONException when a key is missing.
            val accessToken = getString("access_token")
            val refreshToken = getString("refresh_token")
            val expiresIn = getLong("expires_in")
            TokenModel(accessToken, expiresIn, refreshToken)
        }
    }

    suspend fun save(user: AuthUser, token: TokenModel?) {
        val time = Date().time
        // The profile row records the current time as its last field alongside the user's data.
        db.userDao().saveServerList(
            UserProfile(user.id, user.username, user.avatar, user.email, user.firstAuthTime, user.authTime, time)
        )
        token?.let { storeTokens(it) }
    }

    /**
     * The two string prefs go through setValue, while expiresIn uses putLong with apply, which
     * writes asynchronously.
     */
    private fun storeTokens(token: TokenModel) {
        flowPreferences.store.stringPref("auth").setValue(token.accessToken)
        flowPreferences.store.stringPref("refresh").setValue(token.refreshToken)
        val expiresPref = flowPreferences.createRepository()
        expiresPref.preferences.edit().putLong(expiresPref.key, token.expiresIn).apply()
    }

    suspend fun saveCurrentUser() {
        // Throws NullPointerException when no user is loaded.
        save(user =  user!!, token = this.token)
    }
}
