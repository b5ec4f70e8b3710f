package converters

import org.json.JSONArray

/** Room type converters for the string-array columns of report_types. */
object ListConverters {

    @JvmStatic
    fun joinStrings(values: Array<String>): String = JSONArray(values.toList()).toString()

    @JvmStatic
    fun splitStrings(text: String?): Array<String> {
        if (text.isNullOrBlank()) return arrayOf()
        val array = JSONArray(text)
        return Array(array.length()) { array.getString(it) }
    }
}
