package app.prefs2

import android.content.SharedPreferences
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.prefs.BooleanPreference
import app.prefs.EnumMapper
import app.prefs.IntPreference
import app.prefs.NullableStringPreference
import app.prefs.PageSource
import app.prefs.StringPreference
import bitmap.BitmapResource
import bitmappool.BitmapPool
import engine.Resource
import gif.GifDrawable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import load.Options

// One set of fields serves both the preference factory and the drawable transcoder.
@Suppress("UNCHECKED_CAST")
class PrefsFlowFactory : ResourceTranscoder {
    /**
     * When built from SharedPreferences this holds the preferences; in the transcoder role it
     * holds the BitmapPool. Each member casts it to the type its own role needs, so calling a
     * member of the other role throws ClassCastException.
     */
    val preferencesOrPool: Any
    val contextOrBitmapTranscoder: Any
    val flowOrGifTranscoder: Any

    constructor(preferences: SharedPreferences) {
        // Preference objects built here are given Dispatchers.IO as their context.
        val coroutineContext: CoroutineContext = Dispatchers.IO
        preferencesOrPool = preferences
        contextOrBitmapTranscoder = coroutineContext
        // Emits the key of every changed preference.
        flowOrGifTranscoder = callbackFlow<String?> {
            // trySend never suspends the listener callback; a key that does not fit in the channel
            // buffer is dropped. A key may be null, for example after the preferences are cleared
            // on newer Android versions.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            // Each collection registers its own listener, which stays registered only until that
            // collector stops.
            awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    constructor(preferencesOrPool: Any, contextOrBitmapTranscoder: Any, flowOrGifTranscoder: Any) {
        this.preferencesOrPool = preferencesOrPool
        this.contextOrBitmapTranscoder = contextOrBitmapTranscoder
        this.flowOrGifTranscoder = flowOrGifTranscoder
    }

    fun booleanPref(key: String, default: Boolean): BooleanPreference = BooleanPreference(key, default, flowOrGifTranscoder as Flow<String?>, preferencesOrPool as SharedPreferences, contextOrBitmapTranscoder as CoroutineContext)
    /**
     * Unlike the other builders, this one takes the default before the key.
     */
    fun intPref(default: Int, key: String): IntPreference = IntPreference(key, default, flowOrGifTranscoder as Flow<String?>, preferencesOrPool as SharedPreferences, contextOrBitmapTranscoder as CoroutineContext)

    override fun transcode(resource: Resource, options: Options): Resource? {
        val drawable = resource.get() as Drawable
        if (drawable is BitmapDrawable) {
            // A bitmap drawable is wrapped in a pool-backed BitmapResource for the bitmap
            // transcoder. A GIF is passed to the GIF transcoder unchanged.
            return (contextOrBitmapTranscoder as ResourceTranscoder).transcode(BitmapResource.obtain(drawable.bitmap, preferencesOrPool as BitmapPool), options)
        }
        if (drawable is GifDrawable) {
            return (flowOrGifTranscoder as ResourceTranscoder).transcode(resource, options)
        }
        // Any other Drawable type yields null.
        return null
    }

    fun stringPref(key: String): NullableStringPreference = NullableStringPreference(key, flowOrGifTranscoder as Flow<String?>, preferencesOrPool as SharedPreferences, contextOrBitmapTranscoder as CoroutineContext)
    fun <T : Enum<T>> enumPref(key: String, mapper: EnumMapper, default: T): PageSource<T> = PageSource(key, mapper, default, flowOrGifTranscoder as Flow<String?>, preferencesOrPool as SharedPreferences, contextOrBitmapTranscoder as CoroutineContext)
    fun pairPref(key: String, default: String): StringPreference = StringPreference(key, default, flowOrGifTranscoder as Flow<String?>, preferencesOrPool as SharedPreferences, contextOrBitmapTranscoder as CoroutineContext)
}
