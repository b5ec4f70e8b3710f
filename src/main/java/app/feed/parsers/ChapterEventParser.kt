/*
 * Turns a chapter feed event into a ChapterEvent by reading the nested "data" object, then the
 * top-level id, content and created_at fields. Authors come from the "teams" array, or from the
 * uploader's username when that array is missing or empty. The chapter id comes from the first
 * team's pivot, and the Chapter itself from the optional "chapter" object. A Media is built from
 * the required "manga" object. Optional values that are absent become -1 or null, but missing
 * required keys such as "manga" or "slug" throw JSONException.
 */
package app.feed.parsers

import events.ChapterEvent
import events.Event
import java.text.SimpleDateFormat
import org.json.JSONObject
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import json.JsonUtils

/** Разбирает событие, связанное с главой. */
class ChapterEventParser : EventParser() {

    override fun parse(jsonObject: JSONObject, format: SimpleDateFormat): Event {
        val data = jsonObject.getJSONObject("data")
        val teams = ArrayList<String>()
        val jsonTeams = data.optJSONArray("teams")

        if (jsonTeams != null) {
            for (i in 0 until jsonTeams.length()) {
                teams.add(jsonTeams.getJSONObject(i).getString("name"))
            }
        }

        // Only the first team's pivot is read, so the chapter id is taken from team 0 even when
        // several teams are listed.
        val pivot = jsonTeams?.optJSONObject(0)?.optJSONObject("pivot")

        // Без команд автором считается загрузивший пользователь
        if (teams.isEmpty()) {
            val jsonUser = data.optJSONObject("user")

            if (jsonUser != null) {
                val username: String? = jsonUser.getString("username")
                if (username != null) {
                    teams.add(username)
                }
            }
        }

        val jsonManga = data.getJSONObject("manga")
        val mangaSlug = jsonManga.getString("slug")
        val jsonChapter = data.optJSONObject("chapter")

        // If there is no pivot, the chapter id is -1, and that value is also stored in the Branch
        // below.
        val chapterId = if (pivot != null) pivot.optLong("chapter_id") else -1L
        // branch_id is read as a string and then parsed, so a missing or non-numeric value gives
        // null and the chapter gets no branches.
        val branchId: Long? = if (jsonChapter != null) JsonUtils.optStringOrNull("branch_id", jsonChapter)?.toLongOrNull() else null

        val chapter: Chapter? = if (jsonChapter != null) {
            val number = jsonChapter.getString("number")
            val volume = jsonChapter.getString("volume")
            val itemNumber = jsonChapter.optInt("item_number")
            // For example, chapter_id 10 and branch_id "7" give a single Branch(10, 7).
            val branches = if (branchId != null) arrayListOf(Branch(chapterId, branchId)) else null
            Chapter(chapterId, volume, number, itemNumber = itemNumber, branches = branches)
        } else {
            null
        }

        val siteId = jsonManga.getString("site")
        // If the id is missing or not numeric, the manga id falls back to -1.
        val mangaId = JsonUtils.optStringOrNull("id", jsonManga)?.toLongOrNull() ?: -1L
        val name = JsonUtils.parseName(jsonManga)
        val cover = JsonUtils.buildCoverUrl(jsonManga.getString("cover"), mangaSlug, siteId)
        val media = Media(name, cover, mangaSlug, model = "manga", source = siteId, id = mangaId)

        val id = jsonObject.getLong("id")
        val content = jsonObject.getJSONObject("content")
        // The date string is parsed with the caller's format and stored as epoch milliseconds.
        val createdAt = format.parse(jsonObject.getString("created_at"))?.time ?: 0L

        // toSet drops duplicate team names.
        return ChapterEvent(id, content, createdAt, teams.toSet(), media, chapter)
    }
}
