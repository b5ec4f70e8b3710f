/*
 * Wraps one JSON object as a collection entry whose equality and hash are the wrapped object's.
 */
package app.model.content

import org.json.JSONObject

class JsonItem(val data: JSONObject) : CollectionOption {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JsonItem) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }
}
