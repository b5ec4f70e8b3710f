package app.prefs

import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

/** A string that may be absent: get() is null until something is stored; null removes it. */
class NullableStringPreference(
    key: String,
    keyFlow: Flow<String?>,
    preferences: SharedPreferences,
    coroutineContext: CoroutineContext,
) : BasePreference<String?>(key, keyFlow, preferences, coroutineContext) {

    override fun get(): String? = preferences.getString(key, null)

    override fun setValue(value: String?) {
        preferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
