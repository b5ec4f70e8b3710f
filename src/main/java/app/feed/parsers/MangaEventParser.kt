/*
 * Turns a title feed event into a MangaEvent with the acting user's name as the team entry and a
 * Media built from the "manga" object. The event id, content and timestamp are read from the
 * top-level JSON. The user is optional, so the team set can be empty, but "manga", its slug and
 * its cover are required.
 */
package app.feed.parsers

import events.Event
import events.MangaEvent
import java.text.SimpleDateFormat
import org.json.JSONObject
import ru.zenvavo.client.model.media.Media
import json.JsonUtils

/** Разбирает событие, связанное с тайтлом. */
class MangaEventParser : EventParser() {

    override fun parse(jsonObject: JSONObject, format: SimpleDateFormat): Event {
        val data = jsonObject.getJSONObject("data")
        val teams = ArrayList<String>()
        val jsonUser = data.optJSONObject("user")

        if (jsonUser != null) {
            val username: String? = jsonUser.getString("username")
            if (username != null) {
                teams.add(username)
            }
        }

        val jsonManga = data.getJSONObject("manga")
        val mangaSlug = jsonManga.getString("slug")

        // If the site is missing, "1" is used both as the media source and for building the cover
        // URL.
        val siteId = JsonUtils.optStringOrNull("site", jsonManga) ?: "1"
        // A missing or non-numeric id becomes -1.
        val mangaId = JsonUtils.optStringOrNull("id", jsonManga)?.toLongOrNull() ?: -1L
        val name = JsonUtils.parseName(jsonManga)
        // The cover URL is built from the raw cover value, the slug and the site.
        val cover = JsonUtils.buildCoverUrl(jsonManga.getString("cover"), mangaSlug, siteId)
        val media = Media(name, cover, mangaSlug, model = "manga", source = siteId, id = mangaId)

        val id = jsonObject.getLong("id")
        val content = jsonObject.getJSONObject("content")
        val createdAt = format.parse(jsonObject.getString("created_at"))?.time ?: 0L

        return MangaEvent(id, content, createdAt, teams.toSet(), media)
    }
}
