/*
 * Holds one site-scoped filter entry with a type and an integer value, and writes it as a JSON
 * object.
 */
package app.display

import app.client.JsonConvertible
import org.json.JSONObject

data class ContentFilter(
    val siteId: Int,
    val type: String,
    val value: Int
) : JsonConvertible {
    override fun toJson(): JSONObject =
        JSONObject()
            .put("site_id", siteId)
            .put("type", type)
            .put("value", value)
}
