/*
 * A feed entry with its teams, a title and that title's cover.
 */
package events

import org.json.JSONObject
import ru.zenvavo.client.model.media.Media

class FavoriteEvent(
    id: Long, content: JSONObject, createdAt: Long, val teams: Set<String>, val media: Media, val cover: String
) : Event(id, content, createdAt)
