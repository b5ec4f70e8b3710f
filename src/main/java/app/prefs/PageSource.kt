/*
 * Stores an enum preference as a string. setValue turns the constant into text through mapper, and
 * get maps the stored text back, falling back to defaultValue.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

/** An enum stored as text through mapper; defaultValue until something is stored. */
class PageSource<T : Enum<T>>(
    key: String,
    private val mapper: Converter,
    private val defaultValue: T,
    keyFlow: Flow<String?>,
    preferences: SharedPreferences,
    coroutineContext: CoroutineContext,
) : BasePreference<T>(key, keyFlow, preferences, coroutineContext) {

    /**
     * Erasure leaves the cast to T unchecked, so mapper must return a constant of T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = preferences.getString(key, null)?.let { mapper.deserialize(it) as T } ?: defaultValue

    override fun setValue(value: T) {
        preferences.edit().putString(key, mapper.serialize(value)).apply()
    }
}
