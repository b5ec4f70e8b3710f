/*
 * Turns JSON responses from the content backend into app models: person profiles, favourites, home
 * sections, top-view and catalogue pages, bookmarks, plus write calls for subscribing, reporting,
 * voting, favouriting and deleting. Each loader fetches one path through webClient, reads the
 * "data" payload and maps it into items. Paged loaders return the items with a has-more flag, and
 * null when nothing parsed. Write calls throw ToastException when the response is missing or
 * carries a "toast" object. The companion's parseViewStats is used both by loadHome and
 * loadCurrentlyReading, and parsePerson backs loadFavorites.
 */
package app.routes

import android.annotation.SuppressLint
import app.catalog.item.CatalogItem
import app.client.AppManager
import app.errors.ToastException
import app.teamlist.ListItem
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import content2.SourceWebClient.Companion.fetchJson
import home.SectionData
import home.items.ChapterItem
import home.items.CollectionItem
import home.items.HomeItem
import home.items.MediaChapterItem
import home.items.PopularMediaItem
import home.items.WeeklyTopUserItem
import json.JsonUtils.resolveUrl
import json.JsonUtils.optStringOrNull
import json.parseName
import java.net.ConnectException
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.json.JSONObject
import ru.zenvavo.client.model.FavouriteData
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.model.user.PointInfo
import ru.zenvavo.ui.base.model.ContentMediaItem
import ru.zenvavo.ui.preview.person.ExtendedPerson

/**
 * Stateless apart from the remoteSource and webClient handed to BaseSourceApi; every method builds
 * its own URL and parses its own response.
 */
class ContentRoute(
    remoteSource: RemoteSource,
    webClient: SourceWebClient,
) : BaseSourceApi(remoteSource, webClient) {
    /**
     * Returns null when the request yields nothing or the response has no "data" object; missing
     * required fields such as "id" or "slug_url" make getLong/getString throw JSONException
     * instead.
     */
    suspend fun loadPerson(token: String?, type: String, personId: String): Pair<ExtendedPerson, FavouriteData?>? {
        val json = webClient.parseObject("/$type/$personId", token) ?: return null
        val data = json.optJSONObject("data") ?: return null
        // "titles_count_details" is read as keys "1" through "n", where n is the object's size.
        // optInt gives 0 for an absent key, and only an explicit -1 is dropped. For example
        // {"1":5,"2":-1,"3":7} gives [5, 7], and an empty object or an all -1 object gives null.
        val details = data.optJSONObject("titles_count_details")
            ?.run {
                if (length() == 0) return@run null
                (1..length()).mapNotNull {
                    val it = optInt(it.toString())
                    if (it == -1) return@mapNotNull null
                    it
                }.takeIf { it.isNotEmpty() }
            }?.toTypedArray<Int?>()
        // The subscription block is optional, so the pair's second value is null for a person the
        // response has no subscription info about.
        val person = data.run {
            val subscription = optJSONObject("subscription")
            ExtendedPerson(
                id = getLong("id"),
                name = parseName(),
                slugUrl = getString("slug_url"),
                cover = optJSONObject("cover")?.optString("default")?.let { resolveUrl(it) },
                model = type,
                altName = optStringOrNull("alt_name", this),
                originalName = optStringOrNull("dsc", this),
                extraPairs = optJSONArray("stats")?.run {
                    (0 until length()).map { getJSONObject(it).run { getInt("value") to getString("label") } }
                        .takeIf(List<Pair<Int, String>>::isNotEmpty)?.toTypedArray()
                },
                extraIds = details
            ) to subscription?.run {
                // relation is always null here; only the subscription flags and source id/type
                // come from the response.
                FavouriteData(
                    sourceId = getLong("source_id"),
                    sourceType = getString("source_type"),
                    isSubscribed = getBoolean("is_subscribed"),
                    relation = null
                )
            }
        }
        return person
    }

    /**
     * query is appended straight after the page number, so it must begin with "&" (or be empty) to
     * form a valid URL.
     */
    suspend fun loadFavorites(
        page: Int,
        token: String?,
        query: String,
    ): Pair<List<ListItem>, Boolean>? {
        val json = webClient.parseObject("/favorites?page=$page$query", token) ?: return null
        val array = json.optJSONArray("data") ?: return null
        // mapNotNull skips non-object entries, but relation, source_type, source_id and
        // is_subscribed are required and throw if absent.
        val list = (0 until array.length()).mapNotNull {
            val jsonObject = array.optJSONObject(it) ?: return@mapNotNull null
            val type = jsonObject.getString("source_type")
            val relation = jsonObject.getJSONObject("relation")
            val sourceId = jsonObject.getLong("source_id")
            val isSubscribed = jsonObject.getBoolean("is_subscribed")
            // The source_type picks the list row type: franchise, publisher, team, and
            // people/character each map to a different ListItem.
            when (type) {
                "franchise" -> ListItem.ActionPersonItem(sourceId, isSubscribed, parsePerson(type, relation))

                "publisher" -> ListItem.CompactPersonItem(sourceId, isSubscribed, parsePerson(type, relation))

                "team" -> ListItem.TeamItem2(
                    sourceId, isSubscribed, relation.run {
                        // Teams are parsed inline instead of through parsePerson, and a team's
                        // cover is required here, unlike a person's.
                        Team(
                            id = getLong("id"),
                            slug = getString("slug_url"),
                            name = getString("name"),
                            cover = getJSONObject("cover").getString("default").run { resolveUrl(this) }
                        )
                    },
                    relation.optJSONArray("stats")?.run {
                        (0 until length()).map {
                            getJSONObject(it).run {
                                getInt("value") to getString("label")
                            }
                        }.takeIf { it.isNotEmpty() }?.toTypedArray()
                    }
                )

                "people", "character" -> ListItem.DetailedPersonItem(sourceId, isSubscribed, parsePerson(type, relation))

                else -> return null
            }
        }
        // An empty page gives null rather than an empty list, so callers treat it the same as a
        // failed load.
        if (list.isEmpty()) return null
        // More pages exist exactly when "links.next" is a non-null string.
        return list to (json.optJSONObject("links")?.run { optStringOrNull("next", this) } != null)
    }

    @SuppressLint("SimpleDateFormat")
    suspend fun loadHome(token: String, timeKey: String): List<HomeItem>? {
        // The request path is only the query string; timeKey selects the time window, and "&app=1"
        // is added in censored mode.
        val url = buildString {
            append("?time=$timeKey")
            if (AppManager.isCensored()) {
                append("&app=1")
            }
        }
        // A null response becomes ConnectException; a response without a "data" object throws
        // JSONException from getJSONObject.
        val json = webClient.parseObject(url, token, isTest = true)?.getJSONObject("data") ?: throw ConnectException()
        // Shared by the collection and latest-update parsers; timestamps are read as UTC, and a
        // parse failure there is caught by their runCatching blocks.
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Sections are added in a fixed order: popular, currently viewed, collections, weekly top,
        // newest, latest updates.
        val list = mutableListOf<HomeItem>()

        // Each popular entry needs a "metadata.last_item" object; entries without it or that fail
        // to parse are dropped, not rethrown.
        val popular = json.getJSONArray("popular").run {
            (0 until length()).mapNotNull {
                val it = optJSONObject(it) ?: return@mapNotNull null
                runCatching {
                    // Returning null from runCatching gives a successful null result, which
                    // getOrNull and mapNotNull then discard.
                    val last = it.optJSONObject("metadata")?.getJSONObject("last_item") ?: return@runCatching null

                    // The branch list holds one Branch only when "branch_id" parses as a Long;
                    // otherwise branches is null.
                    MediaChapterItem(
                        media = HomeItem.MediaItem2.MediaParser.parse(it),
                        chapter = Chapter(
                            id = last.getLong("id"),
                            volume = last.getString("volume"),
                            number = last.getString("number"),
                            branches = last.getString("branch_id").toLongOrNull()?.let { arrayListOf(Branch(last.getLong("id"), it)) },
                            itemNumber = last.optInt("item_number")
                        )
                    )
                }.getOrNull()
            }
        }

        if (popular.isNotEmpty()) {
            list += HomeItem.UsersItem(SectionData(items = popular), false)
        }

        // Adds the grouped view-stats section only when "currently_views" has an "items" object; a
        // missing "currently_views" throws.
        parseViewStats(json.getJSONObject("currently_views"))
            ?.let { list.add(it) }

        // Collections are shown only at edition level 1; the array itself is optional.
        if (AppManager.editionLevel == 1) {
            json.optJSONArray("collections")?.let { array ->
                val list2 = (0 until array.length()).mapNotNull {
                    val it = array.optJSONObject(it) ?: return@mapNotNull null
                    // A collection needs both "previews" and "votes"; without either it is
                    // skipped.
                    runCatching {
                        val previews = it.optJSONArray("previews") ?: return@runCatching null
                        val votes = it.optJSONObject("votes") ?: return@runCatching null

                        // created_at falls back to 0 when missing or unparsable; the vote "user"
                        // field becomes an Int only when numeric.
                        CollectionItem(
                            collection = ru.zenvavo.client.model.collection.Collection(
                                it.getLong("id"),
                                optStringOrNull("name", it) ?: "",
                                it.optInt("views"),
                                it.optString("site_id", "0"),
                                it.optInt("favorites_count"),
                                it.optInt("comments_count"),
                                it.optInt("items_count"),
                                runCatching { isoFormat.parse(it.getString("created_at"))?.time }.getOrNull() ?: 0L,
                                VoteData(votes.optInt("up"), votes.optInt("down"), optStringOrNull("user", votes)?.toIntOrNull())
                            ),
                            tags = (0 until previews.length()).mapNotNull { previews.optJSONObject(it)?.let { preview -> optStringOrNull("default", preview) } }.toTypedArray()
                        )
                    }.getOrNull()
                }
                // The section is added only when at least one collection parsed.
                if (list2.isNotEmpty()) {
                    list += HomeItem.UsersItem(
                        SectionData("Последние коллекции", list2, true, false), false
                    )
                }
            }
        }

        // Position in the weekly top counts every entry present in the array
        var rank = 0
        // The top list is optional; a missing array leaves rank unused.
        json.optJSONArray("weekly_top_users")?.let { top ->
            val topItems = (0 until top.length()).mapNotNull {
                val item = top.optJSONObject(it) ?: return@mapNotNull null
                // rank is bumped before parsing, so entries that fail or lack "points_info" still
                // use up a position: with A, B (broken), C the shown ranks are 1 and 3.
                val position = ++rank
                runCatching {
                    // Points info is mandatory for a row; "top" may be absent, the other point
                    // fields must be present.
                    val pointInfo = item.optJSONObject("points_info") ?: return@runCatching null
                    WeeklyTopUserItem(
                        LibUser(
                            id = item.getLong("id"),
                            username = item.getString("username"),
                            avatar = item.getJSONObject("avatar").getString("url").let { resolveUrl(it) },
                            email = null
                        ),
                        position,
                        PointInfo(
                            top = optStringOrNull("top", pointInfo),
                            totalPoints = pointInfo.getString("total_points"),
                            level = pointInfo.getInt("level"),
                            maxLevelPoints = pointInfo.getInt("max_level_points"),
                            currentLevelPoints = pointInfo.getInt("current_level_points")
                        )
                    )
                }.getOrNull()
            }
            if (topItems.isNotEmpty()) {
                list += HomeItem.WeeklyTopUsersItem(SectionData("Топ активных недели", topItems, true))
            }
        }

        // The newest section is always added, even with no items, and a missing "newest" array
        // throws.
        json.getJSONArray("newest").run {
            list += HomeItem.UsersItem(
                SectionData("Новинки", (0 until length()).mapNotNull {
                    val it = optJSONObject(it)
                    it?.run {
                        HomeItem.MediaItem2(
                            media = HomeItem.MediaItem2.MediaParser.parse(it),
                        )
                    }
                }, true), false
            )
        }

        // Latest updates need "metadata.latest_items.items" with a first element and a
        // "last_item_at" timestamp; entries lacking them are dropped.
        json.getJSONArray("latest_updates").run {
            val items = (0 until length()).mapNotNull {
                val it = optJSONObject(it) ?: return@mapNotNull null
                runCatching {
                    val chapter = it.optJSONObject("metadata")?.optJSONObject("latest_items")?.optJSONArray("items") ?: return@runCatching null
                    val ch = chapter.optJSONObject(0) ?: return@runCatching null
                    val lastUpdate = optStringOrNull("last_item_at", it) ?: return@runCatching null
                    // An age label is passed only when ageRestriction exists and its id is not 0.
                    val ageRestriction = it.optJSONObject("ageRestriction")

                    // Arguments are the media, the first listed chapter, the update time in epoch
                    // ms (0 if unparsable), and the count of items in the update.
                    ChapterItem(
                        HomeItem.MediaItem2.MediaParser.parse(it),
                        ch.run {
                            Chapter(getLong("id"), getString("volume"), getString("number"), name = getString("name"), itemNumber = optInt("item_number"))
                        },
                        isoFormat.parse(lastUpdate)?.time ?: 0L,
                        chapter.length(),
                        if (ageRestriction != null && ageRestriction.getInt("id") != 0)
                            ageRestriction.getString("label") else null
                    )
                }.getOrNull()
            }
            // The SectionHeader is added only when at least one update parsed, so no empty heading
            // appears.
            if (items.isNotEmpty()) {
                list.add(HomeItem.SectionHeader())
                list += items
            }
        }

        // Returns a copy of the list, or null when no section was added.
        return list.takeIf(List<HomeItem>::isNotEmpty)?.toMutableList()
    }

    /**
     * Fetches the same view-stats shape as the home "currently_views" block, so parseViewStats
     * serves both.
     */
    suspend fun loadCurrentlyReading(token: String?, timeKey: String): HomeItem.GroupedItems? {
        val url = buildString {
            append("/media/top-views?time=$timeKey")
            if (AppManager.isCensored()) append("&app=1")
        }
        // The variable holds the "data" object, not an array; null response or missing data gives
        // null.
        val array = webClient.parseObject(url, token)
            ?.optJSONObject("data") ?: return null
        return parseViewStats(array)
    }

    /**
     * Sends {"data":{"id":id,"notify":isSubscribed}} and returns the requested state, not a state
     * read back from the response.
     */
    suspend fun setSubscribed(id: Long, token: String?, type: String, isSubscribed: Boolean): Boolean {
        val url = "/api/$type/$id/subscribe"
        val body = JSONObject().put("data", JSONObject().put("id", id).put("notify", isSubscribed)).toString()
        // A null response throws a toast built from type code 3 and a fixed message.
        val result = webClient.fetchJson(url, body, token) ?: throw ToastException(Toast(3, "Ошибка сервера"))
        // A "toast" object in the response is treated as an error and thrown as-is.
        result.optJSONObject("toast")?.run { throw ToastException(Toast.CREATOR.fromJson(this)) }
        return isSubscribed
    }

    /**
     * A null comment is sent as an empty string, so "metadata.comment" is always present.
     */
    suspend fun reportContent(token: String, type: String, id: Long, reason: String, comment: String?): Long {
        val json = JSONObject().apply {
            put("reason", reason)
            put("metadata", JSONObject().put("comment", comment.orEmpty()))
        }
        // Here the toast is looked for inside "data", not at the top level as in setSubscribed.
        val result = webClient.fetchJson("/api/$type/$id/report", json.toString(), token)
            ?.optJSONObject("data") ?: throw ToastException(Toast.CREATOR.createServerError())
        result.optJSONObject("toast")?.run { throw ToastException(Toast.CREATOR.fromJson(this)) }
        // Returns the created report id, or -1 when the data has no "id".
        return result.optLong("id", -1L)
    }

    /**
     * type is the vote value sent as {"vote": type}; route is the API segment naming the kind of
     * target.
     */
    suspend fun vote(type: Int, id: Long, token: String, route: String): VoteData {
        val url = "/api/$route/$id/vote"
        val body = JSONObject().put("vote", type).toString()
        val result = webClient.fetchJson(url, body, token) ?: throw ToastException(Toast.CREATOR.createServerError())
        // A top-level "message" string is thrown as an error before the data is read.
        optStringOrNull("message", result)?.let {
            throw ToastException(Toast(3, it))
        }
        val data = result.optJSONObject("data")
        data?.optJSONObject("toast")?.run { throw ToastException(Toast.CREATOR.fromJson(this)) }

        // Vote counts come from "data" when present, otherwise from the top level; a non-numeric
        // "user" becomes null.
        return if (data != null) {
            VoteData(data.getInt("up"), data.getInt("down"), data.getString("user").toIntOrNull())
        } else {
            VoteData(result.getInt("up"), result.getInt("down"), result.getString("user").toIntOrNull())
        }
    }

    /**
     * Toggles favourite state by posting source_id and source_type. Returns is_subscribed from
     * "data", plus the label and value of "meta.stats".
     */
    suspend fun setFavorite(id: Long, token: String, type: String): Triple<Boolean, String, Int> {
        val result = JSONObject().apply {
            put("source_id", id)
            put("source_type", type)
        }.toString().let { webClient.fetchJson("/api/favorites", it, token) }
            ?: throw ToastException(Toast.CREATOR.createServerError())
        result.optJSONObject("toast")?.run { throw ToastException(Toast.CREATOR.fromJson(this)) }
        return result.getJSONObject("meta").getJSONObject("stats").run {
            Triple(result.getJSONObject("data").getBoolean("is_subscribed"), getString("label"), getInt("value"))
        }
    }

    /**
     * sortByChapters is sent unchanged as the "popularity" parameter; censored mode adds "&app=1".
     */
    suspend fun loadTopViews(type: String, timeKey: String, sortByChapters: Int, page: Int): Pair<List<CatalogItem>, Boolean>? {
        val url = buildString {
            append("/media/top-views?page=$page&time=$timeKey&popularity=$sortByChapters")
            if (AppManager.isCensored()) {
                append("&app=1")
            }
        }
        // A null response or a missing "data" array throws a server-error toast rather than
        // returning null.
        val json = webClient.parseObject(url, type) ?: throw ToastException(Toast(3, "Ошибка сервера"))
        val array = json.optJSONArray("data") ?: throw ToastException(Toast(3, "Ошибка сервера"))
        // map, not mapNotNull: any non-object element or missing field aborts the whole page with
        // JSONException.
        val list = (0 until array.length()).map {
            array.getJSONObject(it).run {
                val item = ContentMediaItem(
                    id = getLong("id"), name = parseName(), slugUrl = getString("slug_url"),
                    model = getString("model"), imageUrl = getJSONObject("cover").getString("default"),
                    type = getJSONObject("type").getString("label"), source = type,
                    rating = getJSONObject("rating").getString("averageFormated"),
                    folder = null
                )
                // The view count key is built from timeKey, e.g. timeKey "x" reads "views_x"; an
                // absent key gives 0.
                CatalogItem.MediaItem2(item, optInt("views_$timeKey"))
            }
        }
        // An empty page gives null, same as elsewhere in this class.
        if (list.isEmpty()) {
            return null
        }
        // More pages exist only when "meta.has_next_page" is true; a missing meta means no more
        // pages.
        return list to (json.optJSONObject("meta")?.optBoolean("has_next_page") ?: false)
    }

    suspend fun loadBookmarks(
        page: Int,
        token: String?,
        type: String,
        siteId: String,
        folders: ArrayList<Folder>?,
    ): Pair<List<ContentMediaItem>, Boolean>? {
        val context = siteId
        // siteId is sent as a single site_id[] value, and rate, rate_avg and userBookmark are
        // requested as extra fields.
        val url = "/$type?site_id[]=$context&fields[]=rate&fields[]=rate_avg&fields[]=userBookmark&page=$page".let {
            if (!token.isNullOrEmpty()) "$it$token" else it
        }.let { url ->
            if (AppManager.isCensored()) {
                url + "&types[]=8"
            } else {
                url
            }
        }
        val result = webClient.parseObject(url, context, isTest = true) ?: return null
        val list = result.optJSONArray("data")?.run {
            (0 until length()).mapNotNull {
                val array = optJSONObject(it) ?: return@mapNotNull null
                // userBookmark is optional; without it, or without a folders list, folder is null.
                val bookmark = array.optJSONObject("userBookmark")
                ContentMediaItem(
                    id = array.getLong("id"), name = array.parseName(),
                    imageUrl = array.getJSONObject("cover").getString("default"),
                    slugUrl = array.getString("slug_url"),
                    type = array.getJSONObject("type").getString("label"),
                    model = array.getString("model"), source = siteId,
                    rating = array.getJSONObject("rating").run { getString("averageFormated") },
                    folder = if (bookmark != null && folders != null) {
                        // The bookmark's "status" number is matched against folderId; no match
                        // also gives null.
                        folders.find { it.folderId == bookmark.optInt("status") }
                    } else null
                )
            }
        }?.toMutableList()
        // The paging source is chosen by whether meta has a has_next_page key at all, not by its
        // value.
        val p = result.optJSONObject("meta")?.run { has("has_next_page") } ?: false
        if (list.isNullOrEmpty()) return null
        // With has_next_page present its boolean decides; otherwise a non-null "links.next" means
        // more pages.
        return list to if (p) {
            result.optJSONObject("meta")?.getBoolean("has_next_page") ?: false
        } else {
            result.optJSONObject("links")?.run { optStringOrNull("next", this) } != null
        }
    }

    /**
     * path selects both the endpoint and the item type; unsupported paths return null.
     */
    suspend fun loadContentPage(
        page: Int,
        modelType: String,
        path: String,
        query: String,
    ): Pair<List<CatalogItem>, Boolean>? {
        // query is appended after the page number and so must start with "&" or be empty.
        val json = webClient.parseObject("/$path?page=$page$query", modelType) ?: throw ToastException(Toast(3, "Ошибка сервера"))
        val array = json.optJSONArray("data") ?: throw ToastException(Toast(3, "Ошибка сервера"))
        val list = when (path) {
            "teams" -> (0 until array.length()).map {
                array.getJSONObject(it).run {
                    CatalogItem.TeamItem(
                        Team(
                            id = getLong("id"),
                            slug = getString("slug_url"),
                            name = getString("name"),
                            cover = getJSONObject("cover").getString("default").let { resolveUrl(it) }
                        ),
                        optJSONArray("stats")?.let {
                            (0 until it.length()).mapNotNull { position ->
                                val jo = it.optJSONObject(position) ?: return@mapNotNull null
                                // Team stats tagged "chapters" or "chapters_per_month" are left
                                // out of the shown pairs, and every stat entry must have a "tag".
                                if (jo.getString("tag") == "chapters" || jo.getString("tag") == "chapters_per_month")
                                    return@mapNotNull null

                                jo.getInt("value") to jo.getString("label")
                            }.takeIf { it.isNotEmpty() }?.toTypedArray()
                        }
                    )
                }
            }

            "franchise", "publisher", "people", "character" -> (0 until array.length()).map { position ->
                array.getJSONObject(position).run {
                    // Persons here carry their subscription as favourite, unlike in loadPerson,
                    // where it is returned separately.
                    CatalogItem.PersonItem(
                        ExtendedPerson(
                            id = getLong("id"), name = parseName(),
                            slugUrl = getString("slug_url"),
                            altName = optStringOrNull("alt_name", this),
                            model = path, originalName = optStringOrNull("dsc", this),
                            cover = optJSONObject("cover")?.getString("default")?.let { resolveUrl(it) },
                            favourite = optJSONObject("subscription")?.run {
                                // Arguments are source id, source type, subscribed flag and a null
                                // relation.
                                FavouriteData(
                                    getLong("source_id"),
                                    getString("source_type"),
                                    getBoolean("is_subscribed"),
                                    null
                                )
                            },
                            extraPairs = optJSONArray("stats")?.run {
                                (0 until length()).map {
                                    getJSONObject(it).run {
                                        getInt("value") to getString("label")
                                    }
                                }.takeIf { it.isNotEmpty() }?.toTypedArray()
                            },
                            extraIds = optJSONObject("titles_count_details")?.let { obj ->
                                if (obj.length() == 0) return@let null
                                (1..obj.length()).mapNotNull {
                                    // Same "1".."n" key scheme as in loadPerson: absent keys give
                                    // 0 and only explicit -1 values are dropped.
                                    val i = obj.optInt(it.toString())
                                    if (i == -1) return@mapNotNull null
                                    i
                                }.takeIf { it.isNotEmpty() }?.toTypedArray()
                            }
                        )
                    )
                }
            }

            else -> return null
        }
        if (list.isEmpty()) return null
        // meta.last_page wins when present and not -1: page 3 of last_page 3 gives false, page 2
        // gives true. Without it a non-null "links.next" decides, else false.
        return list to (json.optJSONObject("meta")?.run { optInt("last_page", -1) }?.takeIf { it != -1 }?.let { page < it }
            ?: json.optJSONObject("links")?.run { optStringOrNull("next", this) != null } ?: false)
    }

    /** loadToast (DELETE /api/<modelType>/<id>) under the name DeleteReviewCoroutine calls. */
    suspend fun deleteReview(id: Long, token: String?, modelType: String): Toast = loadToast(id, token, modelType)

    /**
     * Posts with a null body; the response must contain "data.toast", otherwise a server-error
     * toast is thrown. The toast is returned, not thrown.
     */
    suspend fun loadToast(id: Long, token: String?, modelType: String): Toast {
        val result = webClient.post("/api/$modelType/$id", null, token) ?: throw ToastException(Toast.CREATOR.createServerError())
        val json = result.optJSONObject("data")?.optJSONObject("toast") ?: throw ToastException(Toast.CREATOR.createServerError())
        return Toast.CREATOR.fromJson(json)
    }

    companion object {
        /**
         * Builds one section per key of the "items" object. Key "1" is titled "novelties", key "2"
         * "gaining-popularity", and any other key "popularity". Returns null when "items" is
         * absent or has no keys.
         */
        fun parseViewStats(json: JSONObject): HomeItem.GroupedItems? {
            val obj = json.optJSONObject("items") ?: return null
            val list = ArrayList<SectionData<HomeItem>>()
            // i is the key's position in iteration order, not its value; it only feeds the
            // isPopular flag.
            for ((i, s) in obj.keys().withIndex()) {
                val item = when (s) {
                    "1" -> "novelties"
                    "2" -> "gaining-popularity"
                    else -> "popularity"
                }
                // A key whose value is not an array throws; an empty array still yields a section
                // with no items.
                val items = obj.getJSONArray(s).run {
                    if (length() <= 0) return@run emptyList<PopularMediaItem>()
                    (0 until length()).mapNotNull {
                        val it = optJSONObject(it) ?: return@mapNotNull null
                        // Entries without a "media" object leave the mapNotNull lambda directly;
                        // other parse errors are printed and the entry dropped.
                        runCatching {
                            // rank is always 1, and isPopular is true only for the third key
                            // iterated (i == 2).
                            PopularMediaItem(
                                media = HomeItem.MediaItem2.MediaParser.parse(
                                    it.optJSONObject("media") ?: return@mapNotNull null
                                ),
                                views = it.getLong("views"),
                                rank = 1,
                                isPopular = i == 2
                            )
                        }.onFailure { it.printStackTrace() }.getOrNull()
                    }
                }
                list.add(SectionData(item, items))
            }
            return if (list.isEmpty()) null else HomeItem.GroupedItems(list, false)
        }

        /**
         * Shared parser for franchise, publisher, people and character favourites. The cover is
         * optional and resolved only when a "default" string exists. Subscription and
         * titles_count_details are not read here.
         */
        private fun parsePerson(type: String, relation: JSONObject): ExtendedPerson {
            return relation.run {
                ExtendedPerson(
                    id = getLong("id"), name = parseName(),
                    altName = optStringOrNull("alt_name", this),
                    originalName = optStringOrNull("dsc", this), slugUrl = getString("slug_url"),
                    model = type, cover = optJSONObject("cover")?.let { optStringOrNull("default", it) }?.let { resolveUrl(it) },
                    extraPairs = optJSONArray("stats")?.run {
                        (0 until length()).map { getJSONObject(it).run { getInt("value") to getString("label") } }
                            .takeIf { it.isNotEmpty() }?.toTypedArray()
                    },
                )
            }
        }
    }
}
