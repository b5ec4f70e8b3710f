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

    @JvmStatic
    fun getStringOrNull(name: String, json: JSONObject): String? = optStringOrNull(name, json)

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
