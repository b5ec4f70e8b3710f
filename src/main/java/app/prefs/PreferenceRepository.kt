package app.prefs

import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

/** The lifetime in seconds of the stored access token (the token's expires_in); 0 when none. */
class PreferenceRepository(
    keyFlow: Flow<String?>,
    preferences: SharedPreferences,
    coroutineContext: CoroutineContext,
) : BasePreference<Long>(KEY, keyFlow, preferences, coroutineContext) {

    override fun get(): Long = preferences.getLong(KEY, 0L)

    override fun setValue(value: Long) {
        preferences.edit().putLong(KEY, value).apply()
    }

    companion object {
        const val KEY = "expires_in"
    }
}
