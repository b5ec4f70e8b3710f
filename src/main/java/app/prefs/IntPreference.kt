/*
 * Keeps an Int preference in SharedPreferences. get falls back to defaultValue when nothing is
 * stored, and setValue is where BasePreference's writes end up.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

class IntPreference(
    key: String,
    private val defaultValue: Int,
    keyFlow: Flow<String?>,
    preferences: SharedPreferences,
    coroutineContext: CoroutineContext,
) : BasePreference<Int>(key, keyFlow, preferences, coroutineContext) {

    override fun get(): Int = preferences.getInt(key, defaultValue)

    override fun setValue(value: Int) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putInt(key, value).apply()
    }
}
