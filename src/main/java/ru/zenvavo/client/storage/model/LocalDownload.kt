/*
 * Persists a downloaded title as JSON: an ExtendedMedia plus an error flag, the write time and a
 * format version. toJson flattens the media fields into a nested "media" object and always stamps
 * version 1. The JSON constructor reads "version" and hands it to parseMedia, which chooses the
 * keys to read by it and passes it on to IndependentFilter, Team and Branch. Records written
 * before version 1 therefore still load, and saving one again writes it in the version-1 layout.
 */
package ru.zenvavo.client.storage.model

import app.client.JsonConvertible
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.ui.preview.person.Person
import json.JsonUtils

class LocalDownload(var media: ExtendedMedia, var error: Boolean, var writeTime: Long, private var version: Int) : JsonConvertible {

    /**
     * optBoolean and optLong default a missing "error" to false and a missing "writeTime" to 0, so
     * these two keys never make construction fail.
     */
    constructor(jsonObject: JSONObject) : this(parseMedia(jsonObject), jsonObject.optBoolean("error"), jsonObject.optLong("writeTime"), parseVersion(jsonObject))

    override fun toJson(): JSONObject {

        val jsonObject = JSONObject()

        val mediaJsonObject = JSONObject()

        // id, name and rusName are put directly. parseMedia reads them with throwing getters, so
        // they must be present for the record to load again.
        mediaJsonObject
            .put("id", media.id)
            .put("name", media.name)
            .put("rusName", media.rusName)
        JsonUtils.putValue(mediaJsonObject, "engName", media.engName)
        JsonUtils.putValue(mediaJsonObject, "otherNames", media.otherNames)
        JsonUtils.putValue(mediaJsonObject, "slug", media.slug)
        JsonUtils.putValue(mediaJsonObject, "slugUrl", media.slugUrl)
        JsonUtils.putValue(mediaJsonObject, "imageUrl", media.imageUrl)
        JsonUtils.putValue(mediaJsonObject, "model", media.model)
        JsonUtils.putValue(mediaJsonObject, "sourceId", media.sourceId)
        JsonUtils.putValue(mediaJsonObject, "backgroundUrl", media.backgroundUrl)
        JsonUtils.putValue(mediaJsonObject, "ageRestriction", media.ageRestriction)
        JsonUtils.putValue(mediaJsonObject, "type", media.type)
        JsonUtils.putValue(mediaJsonObject, "summary", media.summary)
        JsonUtils.putValue(mediaJsonObject, "closeView", media.closeView)
        JsonUtils.putValue(mediaJsonObject, "closeComments", media.closeComments)
        JsonUtils.putValue(mediaJsonObject, "releaseDate", media.releaseDate)
        JsonUtils.putValue(mediaJsonObject, "views", media.views)
        // The rating Triple is stored as an object keyed "first", "second" and "third", the keys
        // parseMedia reads for version 1 and later.
        JsonUtils.putValue(mediaJsonObject, "rating", media.rating?.run {
            JSONObject()
                .put("first", first).put("second", second).put("third", third)
        })
        JsonUtils.putValue(mediaJsonObject, "genres", media.genres)
        JsonUtils.putValue(mediaJsonObject, "tags", media.tags)
        JsonUtils.putValue(mediaJsonObject, "authors", media.authors)
        JsonUtils.putValue(mediaJsonObject, "artists", media.artists)
        JsonUtils.putValue(mediaJsonObject, "teams", media.teams)
        JsonUtils.putValue(mediaJsonObject, "uploadedCount", media.uploadedCount)
        JsonUtils.putValue(mediaJsonObject, "status", media.status)
        JsonUtils.putValue(mediaJsonObject, "scanlateStatus", media.scanlateStatus)
        JsonUtils.putValue(mediaJsonObject, "format", media.format)
        JsonUtils.putValue(mediaJsonObject, "bookmark", media.bookmark)
        // parseMedia rebuilds this object and expects id, volume, number, name, progress, local
        // and withBranches, each read with a throwing getter.
        JsonUtils.putValue(mediaJsonObject, "chapter", media.chapter)

        jsonObject
            .put("media", mediaJsonObject)
            .put("error", error)
            .put("writeTime", writeTime)
            .put("version", 1)

        return jsonObject
    }

    companion object {

        /**
         * A missing or non-numeric value yields 0, which selects the pre-version-1 keys; "1"
         * yields 1.
         */
        private fun parseVersion(root: JSONObject): Int {

            val verString = JsonUtils.optStringOrNull("version", root)

            return verString?.toIntOrNull() ?: 0
        }

        /**
         * Rebuilds the ExtendedMedia field by field. Below version 1, authors and artists are left
         * null whatever the JSON holds; from version 1 on, they become Person lists, and the
         * rating keys switch as noted below. The version is also stored as localVersion.
         */
        private fun parseMedia(root: JSONObject): ExtendedMedia {

            val version = parseVersion(root)

            // getJSONObject and the getLong, getString and getInt calls throw JSONException when
            // their key is missing. A record without media, id, name, rusName, slug, slugUrl,
            // imageUrl, model, sourceId, closeView, closeComments or uploadedCount therefore does
            // not load.
            val jsonObject = root.getJSONObject("media")

            // Optional strings that are empty become null. A missing or empty otherNames gives an
            // empty array. Genres and tags give an empty array only when present and empty, and
            // null when absent. Teams are collected into a Set, so equal teams appear once. The
            // as? on the rating checks only that a Triple was built, since its element types are
            // erased, so it gives null only when "rating" is absent. Every chapter field except
            // itemNumber, branches and error must be present.
            return ExtendedMedia(
                jsonObject.getLong("id"),
                jsonObject.getString("name"),
                jsonObject.getString("rusName"),
                JsonUtils.optStringOrNull("engName", jsonObject)?.takeIf { it.isNotEmpty() },
                jsonObject.optJSONArray("otherNames")?.let { jsonArray: JSONArray ->
                    if (jsonArray.length() <= 0) null else Array(jsonArray.length()) { i: Int -> jsonArray[i] as String }
                } ?: emptyArray(),
                jsonObject.getString("slug"),
                jsonObject.getString("slugUrl"),
                jsonObject.getString("imageUrl"),
                jsonObject.getString("model"),
                jsonObject.getString("sourceId"),
                JsonUtils.optStringOrNull("backgroundUrl", jsonObject)?.takeIf { it.isNotEmpty() },
                jsonObject.optJSONObject("ageRestriction")?.let { filterObject -> IndependentFilter(filterObject, version) },
                jsonObject.optJSONObject("type")?.let { filterObject -> IndependentFilter(filterObject, version) },
                JsonUtils.optStringOrNull("summary", jsonObject)?.takeIf { it.isNotEmpty() },
                jsonObject.getInt("closeView"),
                jsonObject.getInt("closeComments"),
                JsonUtils.optStringOrNull("releaseDate", jsonObject)?.takeIf { it.isNotEmpty() },
                JsonUtils.optStringOrNull("views", jsonObject)?.takeIf { it.isNotEmpty() },
                // Before version 1 the rating parts were stored under "b", "c" and "d"
                jsonObject.optJSONObject("rating")?.let { ratingJsonObject -> Triple(ratingJsonObject.opt(if (version < 1) "b" else "first"), ratingJsonObject.opt(if (version < 1) "c" else "second"), ratingJsonObject.opt(if (version < 1) "d" else "third")) } as? Triple<String, String, Int>,
                jsonObject.optJSONArray("genres")?.let { filterJsonArray ->
                    if (filterJsonArray.length() <= 0) emptyArray() else Array(filterJsonArray.length()) { i: Int -> IndependentFilter(filterJsonArray.getJSONObject(i), version) }
                },
                jsonObject.optJSONArray("tags")?.let { filterJsonArray ->
                    if (filterJsonArray.length() <= 0) emptyArray() else Array(filterJsonArray.length()) { i: Int -> IndependentFilter(filterJsonArray.getJSONObject(i), version) }
                },
                (if (version < 1) null else jsonObject.optJSONArray("authors")?.let { jsonArray ->
                    if (jsonArray.length() <= 0) emptyList() else List(jsonArray.length()) { i: Int -> Person(jsonArray.getJSONObject(i)) }
                }),
                (if (version < 1) null else jsonObject.optJSONArray("artists")?.let { jsonArray ->
                    if (jsonArray.length() <= 0) emptyList() else List(jsonArray.length()) { i: Int -> Person(jsonArray.getJSONObject(i)) }
                }),
                teams = jsonObject.optJSONArray("teams")?.let { teamJsonArray ->
                    (if (teamJsonArray.length() <= 0) emptyList() else List(teamJsonArray.length()) { i: Int -> Team(teamJsonArray.getJSONObject(i), version) }).toSet()
                },
                uploadedCount = jsonObject.getInt("uploadedCount"),
                status = jsonObject.optJSONObject("status")?.let { statusJsonObject -> IndependentFilter(statusJsonObject, version) },
                scanlateStatus = jsonObject.optJSONObject("scanlateStatus")?.let { scanlateStatusJsonObject -> IndependentFilter(scanlateStatusJsonObject, version) },
                format = jsonObject.optJSONObject("format")?.let { formatJsonObject -> IndependentFilter(formatJsonObject, version) },
                bookmark = jsonObject.optJSONObject("bookmark")?.let { bookmarkJsonObject -> Bookmark(bookmarkJsonObject.getLong("id"), bookmarkJsonObject.getInt("status")) },
                chapter = jsonObject.optJSONObject("chapter")?.let { chapterJsonObject ->
                    Chapter(
                        chapterJsonObject.getLong("id"),
                        chapterJsonObject.getString("volume"),
                        chapterJsonObject.getString("number"),
                        chapterJsonObject.getString("name"),
                        chapterJsonObject.optInt("itemNumber"),
                        chapterJsonObject.optJSONArray("branches")?.let { branchesJsonArray ->
                            if (branchesJsonArray.length() <= 0) emptyList() else List(branchesJsonArray.length()) { i: Int -> Branch(branchesJsonArray.getJSONObject(i), version) }
                        },
                        chapterJsonObject.getInt("progress"),
                        chapterJsonObject.getBoolean("local"),
                        chapterJsonObject.getBoolean("withBranches"),
                        JsonUtils.optStringOrNull("error", chapterJsonObject)
                    )
                },
                localVersion = version
            )
        }

    }

}
