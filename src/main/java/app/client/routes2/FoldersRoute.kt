/*
 * Wraps the bookmark and folder endpoints of a remote source: each suspend method builds a JSON
 * request body, sends it through the inherited webClient with the caller's authKey, and maps the
 * reply into Chapter, Bookmark, Folder or Toast models. Failures reach the caller as
 * ToastException, carrying either a server-supplied toast or a generic server-error toast. The
 * Folder mapping is repeated in createFolder, getFolders and saveFolder, and all three use the
 * parseSiteIds extension at the end of the class. No state is kept between calls, so the methods
 * can be called in any order.
 */
package app.client.routes2

import android.graphics.Color
import app.errors.ToastException
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import content2.SourceWebClient.Companion.fetchJson
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import json.JsonUtils.getStringOrNull

/**
 * Stateless apart from the constructor arguments handed to BaseSourceApi, which supplies the
 * webClient used by every method.
 */
class FoldersRoute(
    remoteSource: RemoteSource,
    webClient: SourceWebClient
) : BaseSourceApi(remoteSource, webClient) {

    /**
     * Returns the parsed chapter, or null when the reply has no "item", together with the bookmark
     * built from the top-level "data" fields.
     */
    suspend fun saveChapterBookmark(authKey: String, bookmarkId: Long, mediaSlug: String, type: String, folderId: Int, itemNumber: Int, scrollPercent: Int): Pair<Chapter?, Bookmark> {
        val requestBody = JSONObject().apply {
            put("bookmark", JSONObject().apply {
                put("item_id", bookmarkId)
                put("status", folderId)
                // Progress is sent as a string and only when positive, so a scrollPercent of 0 or
                // below leaves the key out entirely.
                if(scrollPercent > 0)
                    put("progress", scrollPercent.toString())
            })
            put("media_slug", mediaSlug)
            put("media_type", type)
            put("meta", JSONObject().apply {
                put("item_number", itemNumber)
            })
        }

        val data = webClient.fetchJson(
            "/api/bookmarks",
            requestBody.toString(),
            authKey
        )

        // Without a "data" object the call fails with the generic server-error toast, and nothing
        // else in the reply is read.
        val dataObject = data?.optJSONObject("data") ?: throw ToastException(Toast.createServerError())
        val chapterObject = dataObject.optJSONObject("item")
        val meta        = dataObject.optJSONObject("meta")
        var chapter: Chapter? = null

        if(chapterObject != null) {
            // The chapter's own "id" is used both as the Chapter id and as the id of its single
            // Branch.
            val bookmarkId = chapterObject.getLong("id")
            // A branch_id that is not numeric gives null here, which leaves branches null instead
            // of a one-element list.
            val translatorId = chapterObject.getString("branch_id").toLongOrNull()
            val volume = chapterObject.getString("volume")
            val chapterNumber = chapterObject.getString("number")
            // Both a real null and the literal text "null" become an empty title.
            val title = getStringOrNull("name", chapterObject).let { if(it == "null" || it.isNullOrEmpty()) "" else it }
            // The chapter's "number" is only the fallback when "meta" is absent; if meta exists
            // but lacks item_number, optInt yields 0.
            val sourceChapterNumber = meta?.optInt("item_number") ?: chapterObject.optInt("number")
            val translator = if(translatorId != null) {
                arrayOf(
                    Branch(
                        id = bookmarkId,
                        branchId = translatorId
                    )
                ).toList()
            } else null

            val saveProgress = dataObject.optInt("progress")

            chapter = Chapter(
                id = bookmarkId,
                volume = volume,
                number = chapterNumber,
                name = title,
                itemNumber = sourceChapterNumber,
                branches = translator,
                progress = saveProgress
            )
        }

        // Read from the top-level data object, so a missing id or status becomes 0 rather than
        // failing.
        val bookmarkId      = dataObject.optLong("id")
        val userStatus      = dataObject.optInt("status")

        return chapter to Bookmark(
            id = bookmarkId,
            status = userStatus
        )
    }

    suspend fun saveMediaBookmark(folderId: Int, authKey: String, mediaSlug: String, mediaType: String): Bookmark {
        val requestBody = JSONObject().apply {
            put("bookmark", JSONObject().apply {
                put("status", folderId)
            })
            put("media_slug", mediaSlug)
            put("media_type", mediaType)
            put("meta", JSONObject())
        }
        val data = webClient.fetchJson(
            "/api/bookmarks",
            requestBody.toString(),
            authKey
        )

        // A top-level "toast" means the server rejected the request, and it is raised before the
        // data is looked at.
        data?.optJSONObject("toast")?.let {
            throw ToastException(Toast.fromJson(it))
        }

        // getLong and getInt throw JSONException on missing keys, so a partial data object fails
        // instead of producing defaults.
        var bookmark    = data?.optJSONObject("data")?.let { data ->
            Bookmark(
                id = data.getLong("id"),
                status = data.getInt("status")
            )
        }

        if(bookmark == null)
            throw ToastException(Toast(3, "Ошибка сервера"))

        return bookmark!!
    }

    suspend fun createFolder(authKey: String, name: String): Folder {
        val requestBody = JSONObject().apply {
            put("name", name)
        }
        val data = webClient.fetchJson(
            "/api/bookmarks/folder",
            requestBody.toString(),
            authKey
        )

        val dataObject = data?.optJSONObject("data")

        // Unlike saveMediaBookmark, the rejection toast is looked for inside "data", not at the
        // top level.
        dataObject ?: throw ToastException(Toast.createServerError())

        dataObject.optJSONObject("toast")?.let { data ->
            val toast = Toast.fromJson(data)
            throw ToastException(toast)
        }

        // Missing count becomes 0, unparseable or absent "notify"/"public" text becomes false, an
        // invalid or missing color becomes -1, and absent or empty site_ids leaves tags null.
        return Folder(
            // Black text for colors starting with "#000", white otherwise
            depth = dataObject.getString("textColor").let { if(it.startsWith("#000")) Color.BLACK else Color.WHITE },
            folderId = dataObject.getInt("id"),
            name = dataObject.getString("name"),
            position = dataObject.optInt("count", 0),
            selected = getStringOrNull("notify", dataObject)?.toBooleanStrictOrNull() ?: false,
            hidden = getStringOrNull("public", dataObject)?.toBooleanStrictOrNull() ?: false,
            itemCount = kotlin.runCatching { Color.parseColor(dataObject.getString("color")) }.getOrNull() ?: -1,
            tags = dataObject.optJSONArray("site_ids")?.parseSiteIds()
        )
    }

    suspend fun deleteFolder(authKey: String, folderId: Int, moveToFolderId: Int): Toast {
        val requestBody = JSONObject().apply {
            // -1 means no target folder, in which case an empty JSON object is sent.
            if(moveToFolderId != -1)
                put("move_to", moveToFolderId)
        }
        // Success is recognised only by a toast under data; a reply without one raises the generic
        // server error even if the request went through.
        return webClient.post(
            "/api/bookmarks/folder/" + folderId,
            requestBody.toString(),
            authKey
        )?.optJSONObject("data")?.optJSONObject("toast")?.let {
            Toast.fromJson(it)
        } ?: throw ToastException(Toast(3, "Ошибка сервера"))
    }

    /**
     * Returns the server's toast on success, and uses the same toast-or-error contract as
     * deleteFolder.
     */
    suspend fun changeMediaType(bookmarkId: Long, authKey: String, mediaType: String): Toast {
        val requestBody = JSONObject().apply {
            put("media_type", mediaType)
        }
        return webClient.post(
            "/api/bookmarks/$bookmarkId",
            requestBody.toString(),
            authKey
        )?.optJSONObject("data")?.optJSONObject("toast")?.let {
            Toast.fromJson(it)
        } ?: throw ToastException(Toast(3, "Ошибка сервера"))
    }

    /**
     * Returns null when the reply has no "data" array, and an empty list when the array is empty,
     * so callers can tell the two apart.
     */
    suspend fun getFolders(authKey: String, bookmarkId: Long?): List<Folder>? {
        val data = webClient.parseObject(
            "/bookmarks/folder/$bookmarkId",
            siteId = authKey,
            isTest = true
        )

        val dataArray = data?.optJSONArray("data")

        if(dataArray == null)
            return null

        if(dataArray.length() <= 0)
            return emptyList()

        val folders = ArrayList<Folder>(dataArray.length())

        for(i in 0 until dataArray.length()) {
            val folderObject = dataArray.getJSONObject(i)
            val folderId = folderObject.getInt("id")
            val folderBookmark = Folder(
                depth = folderObject.getString("textColor").let { if(it.startsWith("#000")) Color.BLACK else Color.WHITE },
                folderId = folderId,
                name = folderObject.getString("name"),
                position = folderObject.getInt("count"),
                selected = getStringOrNull("notify", folderObject)?.toBooleanStrictOrNull() ?: false,
                hidden = getStringOrNull("public", folderObject)?.toBooleanStrictOrNull() ?: false,
                itemCount = kotlin.runCatching { Color.parseColor(folderObject.getString("color")) }.getOrNull() ?: -1,
                tags = folderObject.optJSONArray("site_ids")?.parseSiteIds()
            )
            folders.add(folderBookmark)
        }

        return folders
    }

    /**
     * Maps folder id to its name and count, keeping only folders whose site_ids include authKey
     * read as a number.
     */
    suspend fun getFoldersBySite(authKey: String, bookmarkId: Long?): HashMap<Int, Pair<String, Int?>>? {
        val data = webClient.parseObject(
            path = "/bookmarks/folder/$bookmarkId",
            siteId = authKey
        )

        val dataArray = data?.optJSONArray("data") ?: return null

        val folders = hashMapOf<Int, Pair<String, Int?>>()

        for(i in 0 until dataArray.length()) {
            val folderObject    = dataArray.getJSONObject(i)
            val folderSiteIDs   = folderObject.optJSONArray("site_ids")?.parseSiteIds()
            val sourceId        = authKey.toIntOrNull()
            // Null when the folder has no site ids, so the check below accepts it. For example,
            // site_ids [3, 7] is kept for authKey "7" and dropped for "5". A non-numeric authKey
            // gives a null sourceId, which drops every folder that lists site ids.
            val acceptable      = folderSiteIDs?.contains(sourceId)

            // Folders without site ids are accepted as well
            if(acceptable != false) {
                val folderId = folderObject.getInt("id")
                // A repeated folder id overwrites the earlier entry.
                folders[folderId] = folderObject.getString("name") to folderObject.getInt("count")
            }
        }
        // An empty result becomes null, so "no data" and "nothing matched" look the same to
        // callers.
        return folders.ifEmpty { null }
    }

    /**
     * Sends all four editable fields every time and returns the folder as the server echoes it
     * back.
     */
    suspend fun saveFolder(authKey: String, id: Int, name: String, isPublic: Boolean, notify: Boolean, color: String): Folder {
        val requestBody = JSONObject().apply {
            put("name", name)
            put("public", isPublic)
            put("notify", notify)
            put("color", color)
        }
        val data = webClient.put(
            "/api/bookmarks/folder/$id",
            requestBody.toString(),
            authKey
        )

        return data?.optJSONObject("data")?.let { dataObject ->
            Folder(
                depth = dataObject.getString("textColor").let { if(it.startsWith("#000")) Color.BLACK else Color.WHITE },
                folderId = dataObject.getInt("id"),
                name = dataObject.getString("name"),
                position = dataObject.optInt("count", 0),
                selected = getStringOrNull("notify", dataObject)?.toBooleanStrictOrNull() ?: false,
                hidden = getStringOrNull("public", dataObject)?.toBooleanStrictOrNull() ?: false,
                itemCount = kotlin.runCatching { Color.parseColor(dataObject.getString("color")) }.getOrNull() ?: -1,
                tags = dataObject.optJSONArray("site_ids")?.parseSiteIds()
            )
        } ?: throw ToastException(Toast(3, "Ошибка сервера"))
    }

    suspend fun changeOrder(authKey: String, order: Array<Int>): Toast {
        val orderArray = JSONArray()
        // Ids are copied in the caller's order, since that order is what is sent.
        order.forEach { orderArray.put(it) }

        val requestBody = JSONObject().apply {
            put("order", orderArray)
        }
        return webClient.put(
            "/api/bookmarks/folder/order",
            requestBody.toString(),
            authKey
        )?.optJSONObject("data")?.optJSONObject("toast")?.let {
            Toast.fromJson(it)
        } ?: throw ToastException(Toast(3, "Ошибка сервера"))
    }

    /**
     * Returns null for an empty array. Entries that are not integers become 0, so ["4", "x"] gives
     * [4, 0].
     */
    fun JSONArray.parseSiteIds(): Array<Int>? {
        if(this.length() > 0) {
            val ids = ArrayList<Int>()
            for(i in 0 until this.length()) {
                ids.add(this.optInt(i))
            }
            if(ids.isNotEmpty()) {
                return ids.toTypedArray()
            }
        }
        return null
    }
}
