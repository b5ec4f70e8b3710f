/*
 * Holds an optional list of options and an optional JSON object as one collection entry. It is
 * compared on both and hashed with a null part counting as 0.
 */
package app.model.content

import org.json.JSONObject

open class JsonBlock(
    var items: List<CollectionOption>?,
    val json: JSONObject?
) : CollectionOption {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JsonBlock) return false
        if (items != other.items) return false
        if (json != other.json) return false
        return true
    }

    override fun hashCode(): Int {
        return (items?.hashCode() ?: 0) * 31 + (json?.hashCode() ?: 0)
    }
}
