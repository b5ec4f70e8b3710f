package events

import org.json.JSONObject

/**
 * One entry of the notification feed: its id, its "content" (rich text) and when it was made.
 * The parsers in app.feed.parsers build the typed kinds; GenericEvent takes the rest.
 */
abstract class Event(
    val id: Long,
    val content: JSONObject,
    val createdAt: Long
)
