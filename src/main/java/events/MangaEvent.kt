package events

import org.json.JSONObject
import ru.zenvavo.client.model.media.Media

/** teams: the names shown in the entry's title (teams, users or a fixed label); media: the title it is about. */
class MangaEvent(id: Long, content: JSONObject, createdAt: Long, val teams: Set<String>, val media: Media) :
    Event(id, content, createdAt)
