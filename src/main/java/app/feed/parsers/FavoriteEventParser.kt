/*
 * Turns a favorite feed event into a FavoriteEvent whose team set is always the fixed label
 * "Избранное". The event cover is read from the "item" object's default cover and made absolute.
 * The media comes from the "media" object, whose default cover is stored unchanged. The id,
 * content and created_at fields are read from the top level.
 */
package app.feed.parsers

import events.Event
import events.FavoriteEvent
import java.text.SimpleDateFormat
import org.json.JSONObject
import ru.zenvavo.client.model.media.Media
import json.JsonUtils

/** Разбирает событие добавления в избранное. */
class FavoriteEventParser : EventParser() {

    override fun parse(jsonObject: JSONObject, format: SimpleDateFormat): Event {
        val data = jsonObject.getJSONObject("data")

        val teams: Set<String> = setOf("Избранное")

        val jsonFavorite = data.getJSONObject("item")

        // This cover is passed through toAbsoluteUrl, while the media cover below is not.
        val cover = JsonUtils.toAbsoluteUrl(jsonFavorite.getJSONObject("cover").getString("default"))

        val jsonManga = data.getJSONObject("media")

        val mangaSlug = jsonManga.getString("slug")

        val mangaId = JsonUtils.optStringOrNull("id", jsonManga)?.toLongOrNull() ?: -1L
        val name = JsonUtils.parseName(jsonManga)
        val mangaCover = jsonManga.getJSONObject("cover").getString("default")
        // A missing site falls back to "1".
        val siteId = JsonUtils.optStringOrNull("site", jsonManga) ?: "1"
        val media = Media(name, mangaCover, mangaSlug, model = "manga", source = siteId, id = mangaId)

        val id = jsonObject.getLong("id")
        val content = jsonObject.getJSONObject("content")
        // The date is stored as epoch milliseconds parsed with the caller's format.
        val createdAt = format.parse(jsonObject.getString("created_at"))?.time ?: 0L

        return FavoriteEvent(id, content, createdAt, teams, media, cover)
    }
}
