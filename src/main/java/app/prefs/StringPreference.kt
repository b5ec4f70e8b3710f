/*
 * Stores a string setting in SharedPreferences under one key. Reads fall back to a default value,
 * and writes use apply. The key flow and coroutine context are passed on to the base preference.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

class StringPreference(
  override val key: String?,
  private val defaultValue: String?,
  keyFlow: Flow<String?>,
  private val sharedPreferences: SharedPreferences,
  coroutineContext: CoroutineContext,
) : BasePreference<String>(key, keyFlow, sharedPreferences, coroutineContext) {

  override fun get(): String {
    return sharedPreferences.getString(key, defaultValue)!!
  }

  override fun setValue(value: String) {
    sharedPreferences.edit().putString(key, value).apply()
  }

}
