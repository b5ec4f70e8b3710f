/*
 * A feed entry about a chapter: its teams, the title, and the chapter when known.
 */
package events

import org.json.JSONObject
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter

class ChapterEvent(
    id: Long, content: JSONObject, createdAt: Long, val teams: Set<String>, val media: Media, val chapter: Chapter?
) : Event(id, content, createdAt)
