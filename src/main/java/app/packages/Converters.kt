package app.packages

import org.json.JSONArray
import org.json.JSONObject

/** Room type converters for the site-id columns, plus the JSON helpers the routes share. */
object Converters {

    /** Stores site ids as a JSON array, e.g. [1,2]. */
    @JvmStatic
    fun joinIds(ids: Array<out Int?>): String = JSONArray(ids.toList()).toString()

    /** Reads what joinIds wrote; null or blank text gives an empty array. */
    @JvmStatic
    fun splitIds(text: String?): Array<Int> {
        if (text.isNullOrBlank()) return arrayOf()
        val array = JSONArray(text)
        return Array(array.length()) { array.getInt(it) }
    }

    /** The string under name, or null when it is missing or JSON null. */
    @JvmStatic
    fun getStringOrNull(name: String, json: JSONObject): String? =
        if (json.isNull(name)) null else json.optString(name)
}
