/*
 * A boolean SharedPreferences value: get falls back to defaultValue while the key is unset, and
 * setValue writes with apply, which returns before the write reaches disk.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

class BooleanPreference(
    key: String,
    private val defaultValue: Boolean,
    keyFlow: Flow<String?>,
    preferences: SharedPreferences,
    coroutineContext: CoroutineContext,
) : BasePreference<Boolean>(key, keyFlow, preferences, coroutineContext) {

    override fun get(): Boolean = preferences.getBoolean(key, defaultValue)

    override fun setValue(value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
