/*
 * Talks to a remote media service through the inherited webClient and turns its JSON replies into
 * the app's models: similar-media votes, picker section lists, compact and extended media details,
 * bookmarks, stats, related or similar lists, ratings and paged bookmark lists. Each method builds
 * a path or a JSON body, calls parseObject or fetchJson, then walks the reply's data object or
 * array with org.json getters. Optional fields are read with opt calls and fall back to null,
 * empty strings or zero, while required ones use get calls and throw JSONException when absent.
 * Write calls raise ToastException with a server toast or a generic one when the reply carries an
 * error instead of data. loadExtended calls loadBookmark, and the companion helpers parseFilter,
 * parsePerson and addGroupForType are shared by the loaders.
 */
package app.remote.media

import android.annotation.SuppressLint
import app.client.AppManager
import app.errors.ToastException
import app.sections.SearchSection
import app.sections.SearchSection.Group
import app.sections.SearchSection.PersonItem
import app.sections.SearchSection.ReleaseItem
import app.sections.SearchSection.TeamItem
import app.sections.SearchSection.UserItem
import app.ui.search.PickerType
import json.parseName
import json.getStringOrNull
import json.toAbsoluteUrl
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceTypes
import content2.SourceWebClient
import content2.SourceWebClient.Companion.fetchJson
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.CompactMedia
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.zenvavo.ui.preview.details.adapter.DetailsItem.CategoryItem
import ru.zenvavo.ui.preview.details.adapter.DetailsItem.LinkItem
import ru.zenvavo.ui.preview.details.adapter.DetailsItem.MediaVoteItem
import ru.zenvavo.ui.preview.details.adapter.DetailsItem.TagItem
import ru.zenvavo.ui.preview.person.Person
import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Holds no state of its own; remoteSource and webClient are handed to BaseSourceApi, and every
 * request in this class goes through webClient.
 */
class MediaRoute(
    remoteSource: RemoteSource,
    webClient: SourceWebClient
) : BaseSourceApi(remoteSource, webClient) {

    /**
     * Posts a similar-media suggestion with the chosen vote values and returns the created entry
     * as a MediaVoteItem. similarId and similarType are sent as source_id and source_type, while
     * targetId and targetType are sent as similar_id and similar_type.
     */
    suspend fun createSimilar(
        captchaToken: String?,
        targetId: Long,
        targetType: String,
        similarId: Long,
        similarType: String,
        votes: IntArray
    ): MediaVoteItem {
        val json = JSONObject().apply {
            put("source_id", similarId)
            put("source_type", similarType)
            put("similar_id", targetId)
            put("similar_type", targetType)
            // Each vote is sent as a string, so votes [1, 3] become ["1", "3"]; an empty IntArray
            // sends an empty array.
            put("similar_by", JSONArray().also { array ->
                votes.forEach { array.put(it.toString()) }
            })
        }.toString()

        // A null reply and a reply without a data object both end in a generic server-error toast.
        val root = webClient.fetchJson("/api/similar", json, captchaToken)
        val data = root?.optJSONObject("data")
            ?: throw ToastException(Toast.createServerError())

        // The data object has three outcomes: a similar_by array is treated as an error and its
        // first string becomes the toast, a toast object is thrown as it is, and only when both
        // are absent is the media parsed.
        val similarBy = data.optJSONArray("similar_by")
        if (similarBy == null) {
            val toast = data.optJSONObject("toast")
            if (toast == null) {
                val media = data.optJSONObject("media")
                    ?: throw ToastException(Toast.createServerError())
                val votesData = data.optJSONObject("votes")

                // The entry id arrives as a string and becomes null when missing or not numeric,
                // while the media id is read as a long and must be present.
                val id = data.getStringOrNull("id")?.toLongOrNull()
                val mediaId = media.getLong("id")
                val hash = media.parseName()
                val cover = media.getJSONObject("cover").getString("default")
                val slugUrl = media.getString("slug_url")
                val type = media.getJSONObject("type").getString("label")
                val model = media.getString("model")
                val site = media.getString("site")
                val mediaInfo = Media(hash, cover, slugUrl, type = type, model = model, source = site, id = mediaId)

                // The media's status label fills the item's title and the similar text fills its
                // subtitle.
                val status = media.getJSONObject("status").getString("label")

                val subtitle = data.getString("similar")

                // Vote counts are optional; the user's own vote is parsed from a string and is
                // null when it is not a number.
                val votesInfo = votesData?.let {
                    VoteData(it.getInt("up"), it.getInt("down"), it.getString("user").toIntOrNull())
                }

                return MediaVoteItem(
                    mediaId = id,
                    media = mediaInfo,
                    title = status,
                    subtitle = subtitle,
                    voteData = votesInfo
                )
            } else {
                throw ToastException(Toast.fromJson(toast))
            }
        } else {
            // Only the first element is used; an empty similar_by array makes getString(0) throw
            // JSONException instead of producing a toast.
            throw ToastException(Toast.create(similarBy.getString(0)))
        }
    }

    /**
     * Loads one page of picker results for sectionType and converts it into SearchSection entries;
     * returns null when the reply or its data array is missing, or when nothing was built.
     */
    suspend fun loadSectionItems(
        model: String?,
        url: String,
        sectionType: PickerType
    ): List<SearchSection>? {
        val links = StringBuilder()

        // The censored filter is appended with '&', so url is expected to already contain a query
        // string.
        links.append("/$url")
        if (AppManager.isCensored()) {
            links.append("&types[]=8")
        }
        val data = webClient.parseObject(links.toString(), model)
            ?.optJSONArray("data")
            ?: return null

        // Each branch below adds to this one list, so a call yields only one kind of entry.
        val sections = ArrayList<SearchSection>()
        // PickerType ordinals: 1 users, 2 teams, 3..6 people lists, otherwise media releases
        when (sectionType.ordinal) {
            1 -> {
                val items = mutableListOf<UserItem>()
                repeat(data.length()) { index ->
                    val item = data.getJSONObject(index)
                    // The avatar url is turned into an absolute url with toAbsoluteUrl before it
                    // is stored.
                    val user = item.run {
                        LibUser(
                            getLong("id"), getString("username"),
                            getJSONObject("avatar").getString("url").toAbsoluteUrl(), null
                        )
                    }

                    items += UserItem(user)
                }
                sections.addAll(items)
            }
            2 -> {
                val items = mutableListOf<TeamItem>()
                repeat(data.length()) { index ->
                    val item = data.getJSONObject(index)
                    val team = item.run {
                        Team(
                            id = getLong("id"),
                            slug = getString("slug_url"),
                            name = getString("name"),
                            cover = getJSONObject("cover").getString("default").toAbsoluteUrl()
                        )
                    }

                    // Team stats become value and label pairs; the field is null both when the
                    // stats array is absent and when it has no entries.
                    items += TeamItem(
                        team = team,
                        stats = item.optJSONArray("stats")?.let { array ->
                            mutableListOf<Pair<Int?, String>>().apply {
                                repeat(array.length()) { s ->
                                    array.getJSONObject(s).run {
                                        add(getInt("value") to getString("label"))
                                    }
                                }
                            }.toTypedArray().takeIf { it.isNotEmpty() }
                        }
                    )
                }
                sections.addAll(items)
            }
            3, 4, 5, 6 -> {
                val items = mutableListOf<PersonItem>()
                repeat(data.length()) { index ->
                    val item = data.getJSONObject(index)
                    val person = item.run {
                        // The cover is optional here and made absolute when present, and model
                        // takes sectionType.key.
                        Person(
                            id = getLong("id"),
                            name = parseName(),
                            slugUrl = getString("slug_url"),
                            cover = optJSONObject("cover")?.getStringOrNull("default")
                                ?.toAbsoluteUrl(),
                            model = sectionType.key
                        )
                    }

                    items += PersonItem(
                        person = person,
                        altName = item.getStringOrNull("alt_name")
                    )
                }
                sections.addAll(items)
            }
            else -> {
                // Releases are collected into one flat list first and then split into one Group
                // per source type.
                val plainItems = mutableListOf<ReleaseItem>()
                repeat(data.length()) { index ->
                    val item = data.getJSONObject(index)
                    plainItems += item.run {
                        val media = Media(
                            name = parseName(),
                            imageUrl = getJSONObject("cover").getString("default"),
                            slugUrl = getString("slug_url"),
                            rating = getJSONObject("rating").getString("averageFormated"),
                            type = getJSONObject("type").getString("label"),
                            model = getString("model"),
                            source = getString("site"),
                            id = getLong("id")
                        )
                        // releaseDate becomes the subtitle and the status label becomes the status
                        // of each release item.
                        val igName = getString("releaseDate")
                        val tlName = getJSONObject("status").getString("label")
                        ReleaseItem(
                            media = media,
                            subtitle = igName,
                            status = tlName
                        )
                    }
                }

                // The default source type is grouped first; the loop then adds every other
                // SourceType in declaration order, skipping the default so no group repeats, and
                // types with no matching items add nothing. With default B and items from A, B, A,
                // the result is Group B with one item followed by Group A with two.
                addGroupForType(plainItems, sections, SourceTypes.defaultSourceType)

                for (type in SourceType.values()) {
                    if (SourceTypes.defaultSourceType == type) continue
                    addGroupForType(plainItems, sections, type)
                }
            }
        }
        // An empty list, for example from an empty data array, is returned as null.
        return sections.takeIf { it.isNotEmpty() }
    }

    /**
     * Fetches only the fields needed for a compact card; cover, rating and type fall back to empty
     * strings and close_comments to 0, while slug_url, model, site, id and close_view must be
     * present or JSONException is thrown.
     */
    suspend fun loadCompact(media: Media): CompactMedia? {
        return webClient.parseObject(
            "/${media.model}/${media.slugUrl}?fields[]=metadata&fields[]=metadata.close_comments" +
                    "&fields[]=close_view",
            media.source
        )?.optJSONObject("data")?.run {
            CompactMedia(
                parseName(),
                optJSONObject("cover")?.getStringOrNull("default") ?: "",
                getString("slug_url"),
                optJSONObject("rating")?.getStringOrNull("averageFormated") ?: "",
                optJSONObject("type")?.getStringOrNull("label") ?: "",
                getString("model"),
                getString("site"),
                getLong("id"),
                getInt("close_view"),
                optJSONObject("metadata")?.optInt("close_comments") ?: 0
            )
        }
    }

    /**
     * Builds the full details model: the request asks for EXT_FIELDS plus a source-specific set,
     * and the bookmark is loaded by a second request before the reply is mapped.
     */
    suspend fun loadExtended(media: Media): ExtendedMedia? {
        val fields = StringBuilder(EXT_FIELDS)
        // Sources "1" to "4" add MANGA_FIELDS, "5" adds ANIME_FIELDS, and any other source gets
        // only EXT_FIELDS.
        when (media.source) {
            "1", "4", "2", "3" -> fields.append(MANGA_FIELDS)
            "5" -> fields.append(ANIME_FIELDS)
        }

        val data = webClient.parseObject(
            "/${media.model}/${media.slugUrl}$fields",
            media.source
        )?.optJSONObject("data") ?: return null

        // A null pair, from a failed bookmark request or from no bookmark, leaves both bookmark
        // and chapter null.
        val pair = loadBookmark(media)
        val bookmark = pair?.first
        val lastChapter = pair?.second

        val otherNames: JSONArray? = data.optJSONArray("otherNames")
        val otherNamesList = mutableListOf<String>()
        if (otherNames != null) {
            repeat(otherNames.length()) { otherNamesList.add(otherNames.getString(it)) }
        }
        // A missing rating object or a non-numeric user value gives null here.
        val userRating = data.optJSONObject("rating")?.optString("user")?.toIntOrNull()

        // ageRestriction is dropped when its id is 0; when the object is missing, the comparison
        // with 0 still passes, but parseFilter then returns null. teams and items_count are read
        // with get calls and must be present, and an empty teams array becomes null rather than an
        // empty set.
        return ExtendedMedia(
            data.getLong("id"),
            data.getString("name"),
            rusName = data.getStringOrNull("rus_name") ?: "",
            engName = data.optString("eng_name"),
            otherNames = otherNamesList.toTypedArray(),
            slug = data.run { getString("slug") },
            slugUrl = data.getString("slug_url"),
            imageUrl = data.getJSONObject("cover").getString("default"),
            model = media.model,
            sourceId = media.source,
            backgroundUrl = data.optJSONObject("background")?.getStringOrNull("url"),
            ageRestriction = if (data.optJSONObject("ageRestriction")?.getInt("id") != 0)
                parseFilter(data, "ageRestriction", "caution") else null,
            type = parseFilter(data, "type", "types"),
            summary = data.getStringOrNull("summary"),
            closeView = data.getInt("close_view"),
            closeComments = data.optJSONObject("metadata")?.optInt("close_comments") ?: 0,
            releaseDate = data.getStringOrNull("releaseDate"),
            views = data.optJSONObject("views")?.getString("short"),
            rating = Triple(
                data.optJSONObject("rating")?.getString("average").orEmpty(),
                data.optJSONObject("rating")?.getString("votesFormated").orEmpty(),
                userRating.let {
                    // Only a positive user score is kept, and null, zero or negative values turn
                    // into 0 through the elvis, so "7" gives 7 while "-1" or a missing value gives
                    // 0.
                    when {
                        it == null -> null
                        it > 0 -> it
                        else -> null
                    }
                } ?: 0
            ),
            genres = data.optJSONArray("genres")?.let { array ->
                Array(array.length()) { index ->
                    array.getJSONObject(index).run {
                        // Each genre becomes a filter with tag genres and its id kept as a string.
                        IndependentFilter(
                            title = getString("name"),
                            filterId = getString("id"),
                            tag = "genres"
                        )
                    }
                }
            },
            tags = data.optJSONArray("tags")?.let { array ->
                Array(array.length()) { index ->
                    array.getJSONObject(index).run {
                        // Tag titles get a "# " prefix, so a tag named X is shown as "# X".
                        IndependentFilter(
                            title = "# " + getString("name"),
                            filterId = getString("id"),
                            tag = "tags"
                        )
                    }
                }
            },
            authors = data.optJSONArray("authors")?.let { array ->
                mutableListOf<Person>().apply {
                    // Authors and artists are both parsed with the people model, while publishers
                    // and franchise entries use their own keys as model.
                    repeat(array.length()) { index ->
                        this += parsePerson("people", array.getJSONObject(index))
                    }
                }
            },
            artists = data.optJSONArray("artists")?.let { array ->
                mutableListOf<Person>().apply {
                    repeat(array.length()) { index ->
                        this += parsePerson("people", array.getJSONObject(index))
                    }
                }
            },
            publishers = data.optJSONArray("publisher")?.let { array ->
                mutableListOf<Person>().apply {
                    repeat(array.length()) { index ->
                        val c = array.getJSONObject(index)
                        this += parsePerson("publisher", c)
                    }
                }
            },
            franchise = data.optJSONArray("franchise")?.let { array ->
                mutableListOf<Person>().apply {
                    repeat(array.length()) { index ->
                        val c = array.getJSONObject(index)
                        this += parsePerson("franchise", c)
                    }
                }
            },
            teams = data.getJSONArray("teams").let { array ->
                List(array.length()) { index ->
                    array.getJSONObject(index).run {
                        // Team covers are made absolute, and the list is turned into a Set, which
                        // drops teams that compare equal.
                        Team(
                            id = getLong("id"),
                            slug = getString("slug_url"),
                            name = getString("name"),
                            cover = getJSONObject("cover").getString("default").toAbsoluteUrl()
                        )
                    }
                }
            }.takeIf { it.isNotEmpty() }?.toSet(),
            uploadedCount = data.getJSONObject("items_count").getInt("uploaded"),
            status = parseFilter(data, "status", null),
            scanlateStatus = parseFilter(data, "scanlateStatus", null),
            format = parseFilter(data, "format", null),
            bookmark = bookmark,
            chapter = lastChapter
        )
    }

    /**
     * Loads the user's bookmark for media together with the chapter it points at. Returns null
     * when the request or data fails, or when data has no id, which is read as -1 by default; the
     * chapter is null when no item object is present.
     */
    suspend fun loadBookmark(media: Media): Pair<Bookmark, Chapter?>? {
        val json = webClient.parseObject(
            "/${media.model}/${media.slugUrl}/bookmark",
            media.source
        )?.optJSONObject("data") ?: return null

        val id = json.optLong("id", -1)
        if (id == -1L) return null

        val itemJson = json.optJSONObject("item")
        val metaJson = json.optJSONObject("meta")
        val chapter: Chapter? = itemJson?.run {
            val chapterId = getLong("id")
            val branchId = getString("branch_id")
            // A branch list is built only when branch_id parses as a number, and it pairs that
            // branch with the chapter id.
            val branches = branchId.toLongOrNull()?.let { arrayListOf(Branch(chapterId, it)) }
            val volume = getString("volume")
            // The meta item_number takes priority over the item's own number field when present.
            val number =
                metaJson?.getStringOrNull("item_number") ?: getString("number")
            // A literal "null" string and an empty name both become an empty name.
            val name = getString("name").let { if (it == "null" || it.isEmpty()) "" else it }
            // item_number is read from meta, else from the item; optInt gives 0 when both lack it.
            val itemNumber = optInt("item_number").let { metaJson?.optInt("item_number", it) ?: it }
            // progress is read from the bookmark root rather than from item, and it must be
            // present.
            Chapter(
                chapterId,
                volume,
                number,
                name,
                itemNumber,
                branches,
                json.getInt("progress")
            )
        }
        // status is required, so a bookmark without it throws JSONException.
        return Bookmark(id, json.getInt("status")) to chapter
    }

    /**
     * Loads rating and bookmark statistics and turns each present block into one DetailsItem:
     * rating becomes a VotesItem and bookmarks becomes a CategoryItem. rate's third value serves
     * as the vote count fallback and, parsed to an int or 0, as the third range value; returns
     * null when the request fails, data is missing, or neither block exists.
     */
    suspend fun loadStats(
        slugUrl: String,
        model: String,
        source: String,
        rate: Triple<String?, String?, String?>?
    ): List<DetailsItem>? {
        return webClient.parseObject("/$model/$slugUrl/stats?bookmarks=true&rating=true", source)
            ?.optJSONObject("data")?.let { data ->
                val items = mutableListOf<DetailsItem>()
                data.optJSONObject("rating")?.let { rating ->
                    val votesCount = rating.getInt("count")
                    // When the server count is 0 or negative and a fallback exists, the fallback
                    // string is shown; for count 0 and fallback "12" the votes text is "12", and
                    // for count 5 it is "5".
                    val fallbackCount = rate?.third
                    items.add(
                        DetailsItem.VotesItem(
                            votes = if (votesCount <= 0 && fallbackCount != null) fallbackCount
                            else votesCount.toString(),
                            range = rate?.let { Triple(it.first.orEmpty(), it.second.orEmpty(), it.third?.toIntOrNull() ?: 0) },
                            items = mutableListOf<TagItem>().apply {
                                // Each rating bucket keeps its label, its percent text and its raw
                                // count.
                                val statsArray = rating.getJSONArray("stats")
                                repeat(statsArray.length()) {
                                    val json = statsArray.getJSONObject(it)
                                    val label = json.getString("label")
                                    this += TagItem(
                                        name = label,
                                        value = json.getString("percent"),
                                        count = json.getInt("value")
                                    )
                                }
                            }
                        )
                    )
                }
                // Bookmark stats reuse LinkItem, with the percent as subtitle and the value as
                // position.
                data.optJSONObject("bookmarks")?.let {
                    val statsArray = it.getJSONArray("stats")
                    items.add(
                        CategoryItem(
                            count = it.getInt("count"),
                            items = mutableListOf<LinkItem>().apply {
                                repeat(statsArray.length()) { i ->
                                    val json = statsArray.getJSONObject(i)
                                    val label = json.getString("label")
                                    this += LinkItem(
                                        name = label,
                                        subtitle = json.getString("percent"),
                                        position = json.getInt("value")
                                    )
                                }
                            }
                        )
                    )
                }
                // items holds zero, one or two entries, and zero becomes null.
                items.takeIf { it.isNotEmpty() }
            }
    }

    /**
     * Loads a list section such as relations or similar media for the media at model and slugUrl;
     * parseObject is called here without a source.
     */
    suspend fun loadDetailSections(
        slugUrl: String,
        model: String,
        section: String
    ): List<MediaVoteItem>? {
        // A missing reply or data array returns null, and an empty array returns null too.
        val array = webClient.parseObject("/$model/$slugUrl/$section")
            ?.optJSONArray("data") ?: return null
        return if (array.length() > 0) {
            val sections = mutableListOf<MediaVoteItem>()
            val count = array.length()

            // Entries that are not objects or have no media object are skipped, so the result can
            // be shorter than count.
            repeat(count) { index ->
                val item = array.optJSONObject(index)?.let { item ->
                    val media = item.optJSONObject("media")?.let { media ->
                        val votesData = item.optJSONObject("votes")
                        // The subtitle depends on section: "relations" reads related_type's label,
                        // and any other section reads the similar string, which must exist or
                        // JSONException is thrown.
                        MediaVoteItem(
                            mediaId = item.getStringOrNull("id")?.toLongOrNull(),
                            media = media.run {
                                val mediaId = getLong("id")
                                val hash = media.parseName()
                                val cover = media.getJSONObject("cover").getString("default")
                                val slugUrl = media.getString("slug_url")
                                val type = media.getJSONObject("type").getString("label")
                                val model = media.getString("model")
                                val site = media.getString("site")
                                Media(hash, cover, slugUrl, type = type, model = model, source = site, id = mediaId)
                            },
                            title = media.getJSONObject("status")
                                .getString("label"),
                            subtitle = when (section) {
                                "relations" -> item.getJSONObject("related_type").getString("label")
                                else -> item.getString("similar")
                            },
                            voteData = votesData?.run {
                                VoteData(getInt("up"), getInt("down"), getString("user").toIntOrNull())
                            }
                        )
                    }

                    media
                }

                if (item != null) sections.add(item)
            }

            // If every entry was skipped, null is returned.
            sections.takeIf { it.isNotEmpty() }
        } else null

    }

    /**
     * Posts a score for item id of kind model and returns the new average, the formatted vote
     * count and the user's score. query is passed to fetchJson in the same position where
     * createSimilar passes its captcha token.
     */
    suspend fun rate(
        score: Int,
        id: Long,
        query: String?,
        model: String
    ): Triple<String?, String?, Int?> {
        val json = JSONObject().apply {
            put("rateable_id", id)
            put("rateable_type", model)
            put("score", score)
        }.toString()

        // A null reply or missing data throws a toast with type 3 and a fixed message.
        val data = webClient.fetchJson("/api/$model/rate", json, query)
            ?.optJSONObject("data")
            ?: throw ToastException(Toast(3, "Ошибка сервера"))

        // A toast inside data is rethrown as ToastException before average and votesFormated are
        // read.
        val toast = data.optJSONObject("toast")
        if (toast != null) {
            throw ToastException(Toast.fromJson(toast))
        }

        // The user score is null for a missing, non-numeric or zero value, so "0" gives null and
        // "4" gives 4.
        return Triple(
            data.getString("average"),
            data.getString("votesFormated"),
            data.optString("user").toIntOrNull().let { if (it == null || it == 0) null else it }
        )
    }

    companion object {
        /**
         * Appends a Group for type only when at least one release has media.source equal to
         * type.id; items keep their order from plainItems.
         */
        fun addGroupForType(
            plainItems: List<ReleaseItem>,
            groups: ArrayList<SearchSection>,
            type: SourceType
        ) {
            val currentItems = plainItems.filter { it.media.source == type.id }
            if (currentItems.isNotEmpty()) groups.add(Group(type.id, currentItems))
        }

        /**
         * Field list requested by every extended load; the path appends it right after the slug,
         * so it starts with '?', while MANGA_FIELDS and ANIME_FIELDS start with '&' because they
         * follow it.
         */
        private const val EXT_FIELDS =
            "?fields[]=background" + "&fields[]=eng_name" + "&fields[]=otherNames" + "&fields[]=summary" + "&fields[]=releaseDate" + "&fields[]=type_id" + "&fields[]=caution" + "&fields[]=views" + "&fields[]=close_view" + "&fields[]=rate_avg" + "&fields[]=rate" + "&fields[]=genres" + "&fields[]=tags" + "&fields[]=teams" + "&fields[]=authors" + "&fields[]=publisher" + "&fields[]=franchise" + "&fields[]=userRating" + "&fields[]=moderated" + "&fields[]=metadata" + "&fields[]=metadata.count" + "&fields[]=metadata.close_comments"
        private const val MANGA_FIELDS =
            "&fields[]=manga_status_id" + "&fields[]=chap_count" + "&fields[]=status_id" + "&fields[]=artists" + "&fields[]=format"
        private const val ANIME_FIELDS =
            "&fields[]=anime_status_id" + "&fields[]=time" + "&fields[]=episodes" + "&fields[]=episodes_count" + "&fields[]=episodesSchedule" + "&fields[]=shiki_rate"

        /**
         * Reads an object with label and id into a filter tagged with type, or with key when type
         * is null: parseFilter(data, "type", "types") is tagged types and the status filter is
         * tagged status. A missing object gives null, but a present one without label or id
         * throws.
         */
        fun parseFilter(json: JSONObject, key: String, type: String?): IndependentFilter? =
            json.optJSONObject(key)?.let {
                IndependentFilter(
                    title = it.getString("label"),
                    filterId = it.run { getString("id") },
                    tag = type ?: key
                )
            }

        /**
         * Builds a Person whose model is key; the cover is optional and made absolute, while id
         * and slug_url are required.
         */
        fun parsePerson(key: String, json: JSONObject): Person {
            return Person(
                id = json.getLong("id"),
                name = json.parseName(),
                slugUrl = json.getString("slug_url"),
                cover = json.optJSONObject("cover")?.getStringOrNull("default")
                    ?.toAbsoluteUrl(),
                model = key
            )
        }
    }

    /**
     * Loads one page of a user's bookmarks and returns the parsed list with a flag for whether a
     * next page exists. The whole result is null when the request fails, and the list part is null
     * when data is missing or empty.
     */
    @SuppressLint("SimpleDateFormat")
    suspend fun getBookmarks(
        source: String,
        page: Int,
        query: String,
        userId: Long?
    ): Pair<List<BookmarkModel>?, Boolean>? {
        // query is appended right after user_id, so it must be empty or start with '&'.
        val json = webClient.parseObject(
            "/bookmarks?page=$page&user_id=$userId$query",
            source,
            isTest = true
        ) ?: return null

        // Timestamps are parsed as UTC, while setFormat uses the device's default time zone.
        val getFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").also {
            it.timeZone = TimeZone.getTimeZone("UTC")
        }
        val setFormat = SimpleDateFormat("dd.MM.yyyy")

        val items = json.optJSONArray("data")
            ?.let { array ->
                val list = MutableList(array.length()) {
                    val obj = array.getJSONObject(it)

                    val media = obj.getJSONObject("media")
                    val meta = obj.optJSONObject("meta")
                    val item = obj.optJSONObject("item")


                    // item_number is taken from meta only; a missing meta, a missing value or
                    // non-numeric text gives null, which later becomes -1 in the chapter and null
                    // as progress.
                    val itemNumber = if (meta == null) null
                    else meta.getStringOrNull("item_number")?.toIntOrNull()
                    // A last_item_at value that does not match the pattern makes parse throw
                    // ParseException.
                    val lastItemAt =
                        media.getStringOrNull("last_item_at")?.let { getFormat.parse(it) }

                    val coverObj = media.getJSONObject("cover")
                    val model = media.getString("model")

                    // source is the requested source rather than the media's site field, and
                    // rating keeps only integer strings: "8" stays "8", while "8.5" becomes empty.
                    val mediaItem = Media(
                        id = media.getLong("id"),
                        name = media.parseName(),
                        imageUrl = coverObj.getString("default"),
                        slugUrl = media.getString("slug_url"),
                        type = media.getJSONObject("type").getString("label"),
                        model = model,
                        source = source,
                        rating = obj.getString("rating").toIntOrNull()?.toString() ?: ""
                    )

                    // total prefers items_count.uploaded, then the last item's number, then an
                    // empty string.
                    BookmarkModel(
                        media = mediaItem,
                        bookmark = Bookmark(
                            id = obj.getLong("id"),
                            status = obj.getInt("status")
                        ),
                        chapter = item?.run {
                            val id = getLong("id")
                            val branchId1 = getString("branch_id")
                            val str = getString("volume")
                            val number = getString("number")
                            var str2 = getString("name")
                            // A literal "null" or an empty name is stored as an empty string.
                            if (str2 == "null" || str2.isEmpty()) {
                                str2 = ""
                            }
                            // Unlike loadBookmark, the number here comes only from the item and
                            // the item number only from meta.
                            Chapter(
                                id,
                                str,
                                number,
                                str2,
                                itemNumber ?: -1,
                                branchId1.toLongOrNull()
                                    ?.let { arrayListOf(Branch(id, it)) },
                                obj.getInt("progress")
                            )

                        },
                        progress = itemNumber,
                        pair = media.optJSONObject("metadata")?.optJSONObject("last_item")?.run {
                            // Once metadata.last_item exists, both its id and its number are
                            // required.
                            StringPair(
                                first = getString("id"),
                                second = getString("number")
                            )
                        },
                        updatedAt = lastItemAt?.let {
                            // Formatting to day precision and parsing back drops the time of day,
                            // leaving the start of that day in the default zone.
                            setFormat.parse(setFormat.format(it))?.time
                        },
                        total = (media.optJSONObject("items_count")
                            ?.getStringOrNull("uploaded")
                            ?: media.optJSONObject("metadata")
                                ?.optJSONObject("last_item")
                                ?.getStringOrNull("number")
                            ?: "")
                    )
                }
                list.takeIf { mutableList ->
                    mutableList.isNotEmpty()
                }
            }

        // next_page_url may be a boolean or a url string: a true boolean or a non-empty string
        // means another page, while null, false, an empty string or a missing meta mean there is
        // none.
        val hasNextPage = json.optJSONObject("meta")
            ?.let { it.optBoolean("next_page_url") || (it.opt("next_page_url") as? String)?.isNotEmpty() == true }
            ?: false
        return items to hasNextPage
    }
}
