/*
 * Works either as a factory for typed preference objects or as a Glide transcoder from a Drawable
 * to bytes, depending on what the constructors store in its three untyped fields. The one-argument
 * constructor fills them with SharedPreferences, the IO dispatcher and a flow of changed keys. The
 * factory methods cast all three and pass them to each preference object they create. transcode
 * reads the same fields as a bitmap pool and two delegate transcoders, so an instance used in the
 * other role fails at its first cast.
 */
package app.prefs2

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.prefs.BooleanPreference
import app.prefs.Converter
import app.prefs.IntPreference
import app.prefs.NullableStringPreference
import app.prefs.PageSource
import app.prefs.StringPreference
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// One set of fields serves both the preference factory and the drawable transcoder.
@Suppress("UNCHECKED_CAST")
class PrefsFlowFactory : ResourceTranscoder<Drawable, ByteArray> {
    /**
     * A SharedPreferences in the preference role, a BitmapPool in the transcoder role.
     */
    val preferencesOrPool: Any
    /**
     * A CoroutineContext for preferences, or the transcoder that turns a Bitmap into bytes.
     */
    val contextOrBitmapTranscoder: Any
    /**
     * A Flow of changed keys for preferences, or the transcoder that turns a GifDrawable into
     * bytes.
     */
    val flowOrGifTranscoder: Any

    /**
     * The getters only cast the shared fields, so on an instance built for transcoding they throw
     * ClassCastException.
     */
    val preferences: SharedPreferences
        get() = preferencesOrPool as SharedPreferences
    val coroutineContext: CoroutineContext
        get() = contextOrBitmapTranscoder as CoroutineContext
    val changes: Flow<String?>
        get() = flowOrGifTranscoder as Flow<String?>

    constructor(preferences: SharedPreferences) {
        // Every preference object made by this instance gets Dispatchers.IO as its context.
        val coroutineContext: CoroutineContext = Dispatchers.IO
        preferencesOrPool = preferences
        contextOrBitmapTranscoder = coroutineContext
        // Emits the key of every changed preference.
        flowOrGifTranscoder = callbackFlow<String?> {
            // trySend does not suspend, so a key is dropped when the channel buffer is full; the
            // listener can deliver a null key, hence String?.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            // callbackFlow is cold, so each collector registers its own listener, and it stays
            // registered until that collection is cancelled.
            awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    /**
     * Nothing is checked here; for transcode the order must be pool, bitmap transcoder, GIF
     * transcoder.
     */
    constructor(preferencesOrPool: Any, contextOrBitmapTranscoder: Any, flowOrGifTranscoder: Any) {
        this.preferencesOrPool = preferencesOrPool
        this.contextOrBitmapTranscoder = contextOrBitmapTranscoder
        this.flowOrGifTranscoder = flowOrGifTranscoder
    }

    fun booleanPref(key: String, default: Boolean): BooleanPreference = BooleanPreference(key, default, flowOrGifTranscoder as Flow<String?>, preferencesOrPool as SharedPreferences, contextOrBitmapTranscoder as CoroutineContext)
    /**
     * Takes default before key, the reverse of booleanPref.
     */
    fun intPref(default: Int, key: String): IntPreference = IntPreference(key, default, flowOrGifTranscoder as Flow<String?>, preferencesOrPool as SharedPreferences, contextOrBitmapTranscoder as CoroutineContext)

    override fun transcode(resource: Resource<Drawable>, options: Options): Resource<ByteArray>? {
        val drawable = resource.get() as Drawable
        if (drawable is BitmapDrawable) {
            // BitmapResource.obtain returns null for a null bitmap, and the !! then throws.
            return (contextOrBitmapTranscoder as ResourceTranscoder<Bitmap, ByteArray>).transcode(BitmapResource.obtain(drawable.bitmap, preferencesOrPool as BitmapPool)!!, options)
        }
        if (drawable is GifDrawable) {
            // The original resource is passed on unchanged; only its type argument is recast.
            return (flowOrGifTranscoder as ResourceTranscoder<GifDrawable, ByteArray>).transcode(resource as Resource<GifDrawable>, options)
        }
        // Any other kind of drawable yields null.
        return null
    }

    /**
     * Unlike the other factory methods, it takes no default value.
     */
    fun stringPref(key: String): NullableStringPreference = NullableStringPreference(key, flowOrGifTranscoder as Flow<String?>, preferencesOrPool as SharedPreferences, contextOrBitmapTranscoder as CoroutineContext)
    fun <T : Enum<T>> enumPref(key: String, mapper: Converter, default: T): PageSource<T> = PageSource(key, mapper, default, flowOrGifTranscoder as Flow<String?>, preferencesOrPool as SharedPreferences, contextOrBitmapTranscoder as CoroutineContext)
    fun pairPref(key: String, default: String): StringPreference = StringPreference(key, default, flowOrGifTranscoder as Flow<String?>, preferencesOrPool as SharedPreferences, contextOrBitmapTranscoder as CoroutineContext)
}
