package events

import org.json.JSONObject

/** An entry of a type with no parser of its own: only the link it points at. */
class GenericEvent(id: Long, content: JSONObject, createdAt: Long, val link: String?) : Event(id, content, createdAt)
