package app.prefs

import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * One SharedPreferences value. keyFlow carries the key of every changed preference; reads and
 * writes of the subclasses go straight to preferences.
 */
abstract class BasePreference<T>(
    open val key: String?,
    private val keyFlow: Flow<String?>,
    val preferences: SharedPreferences,
    val coroutineContext: CoroutineContext,
) {
    abstract fun get(): T

    abstract fun setValue(value: T)

    /** setValue under the name most callers use. */
    fun set(value: T) = setValue(value)

    /** Drops the stored value, so get() gives the default again. */
    fun remove() = preferences.edit().remove(key).apply()

    /** The current value, then the new value after every change of this key. */
    fun asFlow(): Flow<T> = keyFlow
        .filter { it == key }
        .onStart { emit(key) }
        .map { get() }
        .flowOn(coroutineContext)
}
