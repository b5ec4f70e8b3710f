package json

import app.client.JsonConvertible
import org.json.JSONArray
import org.json.JSONObject

/** The JSON helpers the models and routes share. */
object JsonUtils {

    /** The value under name as text, or null when it is missing or JSON null. */
    @JvmStatic
    fun optStringOrNull(name: String, json: JSONObject): String? =
        if (json.isNull(name)) null else json.optString(name)

    /** Protocol-relative links ("//host/path") get the https scheme; others are kept. */
    @JvmStatic
    fun normalizeUrl(url: String): String = if (url.startsWith("//")) "https:$url" else url

    /** A site-relative link ("/img/...") on the API address; absolute links as normalizeUrl gives them. */
    @JvmStatic
    fun resolveUrl(url: String): String =
        if (url.startsWith("/") && !url.startsWith("//")) content2.ApiAddress.url("https://api.service.example", url) else normalizeUrl(url)

    @JvmStatic
    fun toAbsoluteUrl(url: String): String = resolveUrl(url)

    /** A title's cover address from the feed: the link the API gives, resolved as resolveUrl does. */
    @JvmStatic
    fun buildCoverUrl(cover: String, slug: String, siteId: String): String = resolveUrl(cover)

    @JvmStatic
    fun getStringOrNull(name: String, json: JSONObject): String? = optStringOrNull(name, json)

    @JvmStatic
    fun optLabel(name: String, json: JSONObject): String? = optStringOrNull(name, json)

    @JvmStatic
    fun optNullableString(name: String, json: JSONObject): String? = optStringOrNull(name, json)

    /** The name shown for a title or person: rus_name when it is set, else name. */
    @JvmStatic
    fun parseName(json: JSONObject): String =
        optStringOrNull("rus_name", json)?.takeIf { it.isNotBlank() } ?: json.optString("name")

    @JvmStatic
    fun readName(json: JSONObject): String = parseName(json)

    /** The ints of array, typed as the caller's Array<Int> or Array<Int?> (both are Integer[]). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Int?> toIntegerArray(array: JSONArray): Array<T>? = Array(array.length()) { array.getInt(it) } as Array<T>

    @JvmStatic
    fun toStringArray(array: JSONArray): Array<String>? = Array(array.length()) { array.getString(it) }

    /**
     * Puts value under name; null leaves the name out. Models are written through toJson(), and
     * collections and arrays become JSON arrays.
     */
    @JvmStatic
    fun putValue(json: JSONObject, name: String, value: Any?) {
        if (value != null) json.put(name, toJsonValue(value))
    }

    @JvmName("putValueTo")
    fun JSONObject.putValue(name: String, value: Any?) = putValue(this, name, value)

    private fun toJsonValue(value: Any): Any = when (value) {
        is JsonConvertible -> value.toJson()
        is Collection<*> -> JSONArray().apply { value.forEach { put(it?.let(::toJsonValue) ?: JSONObject.NULL) } }
        is Array<*> -> JSONArray().apply { value.forEach { put(it?.let(::toJsonValue) ?: JSONObject.NULL) } }
        else -> value
    }
}

/** Extension forms of the JsonUtils helpers, as the routes call them. */
fun String.toAbsoluteUrl(): String = JsonUtils.resolveUrl(this)

fun JSONObject.parseName(): String = JsonUtils.parseName(this)

fun JSONObject.getStringOrNull(name: String): String? = JsonUtils.optStringOrNull(name, this)
