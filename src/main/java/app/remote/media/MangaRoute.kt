/*
 * Fetches manga data through the webClient inherited from BaseSourceApi and maps the JSON replies
 * into branch lists, chapter lists with per-branch release data, reader items and a like count.
 * Each method builds a path, passes the token as siteId, casts the reply to JSONObject and reads
 * its payload from a top-level "data" field. Optional fields fall back to null, empty strings or
 * zero, while a missing required field makes an org.json getter throw JSONException. The methods
 * keep no state of their own between calls.
 */
package app.remote.media

import android.annotation.SuppressLint
import app.errors.ToastException
import app.reader.adapter.ReaderItem
import app.errors.ParseFailedException
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import json.JsonUtils
import manga.MangaPage
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.team.TeamWithLinks
import okhttp3.RequestBody.Companion.toRequestBody
import java.text.SimpleDateFormat
import java.util.TimeZone

class MangaRoute(
    remoteSource: RemoteSource,
    webClient: SourceWebClient
) : BaseSourceApi(
    remoteSource = remoteSource,
    webClient = webClient
) {
    /**
     * Returns null when the reply has no "data" array or that array is empty; otherwise it returns
     * one Branch per element, each tagged with the given mangaId.
     */
    suspend fun loadBranches(
        mangaId: Long,
        token: String?
    ): List<Branch>? = (webClient.parseObject(
        path = "/branches/$mangaId?team_defaults=1",
        siteId = token
    ) as? JSONObject)?.optJSONArray("data")?.run {
        val size = length()

        buildList(size) {
            for (i in 0 until length()) {
                val branchObject = getJSONObject(i)

                this += Branch(
                    mangaId,
                    branchObject.getLong("id"),
                    notify = branchObject.getBoolean("notify"),
                    teams = branchObject.getJSONArray("teams").run {
                        val teamsSize = length()

                        // An empty teams array yields null rather than an empty set, and toSet
                        // also collapses teams that compare equal.
                        buildList(teamsSize) {
                            for (j in 0 until length()) {
                                val teamObject = getJSONObject(j)

                                this += Team(
                                    id = teamObject.getLong("id"),
                                    slug = teamObject.getString("slug_url"),
                                    name = teamObject.getString("name"),
                                    cover = JsonUtils.resolveUrl(teamObject.getJSONObject("cover").getString("default"))
                                )
                            }
                        }.takeIf(List<Team>::isNotEmpty)?.toSet()
                    }
                )
            }
        }.takeIf(List<Branch>::isNotEmpty)
    }

    /**
     * Either throws ParseFailedException or returns a non-empty list, because an empty "data" array throws and
     * every element yields a chapter.
     */
    @SuppressLint("SimpleDateFormat")
    suspend fun loadChapters(
        slug: String,
        mediaType: String,
        token: String?
    ): List<Chapter>? = (webClient.parseObject(
        path = "/$mediaType/$slug/chapters",
        siteId = token
    ) as? JSONObject)?.optJSONArray("data")?.run {
        // The formatters are created once per call and reused for every branch entry, so no other
        // call touches their mutable state. The input pattern quotes Z, so it is matched literally
        // and the UTC zone supplies the offset.
        ArrayList<Chapter>().apply {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            // With no zone set, these two format in the device's default zone, so the days and
            // times they produce are local, not UTC.
            val readableDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
            val roundedDateFormat = SimpleDateFormat("dd.MM.yyyy")

            if (length() > 0) {
                for (i in 0 until length()) {
                    val chapterObject = getJSONObject(i)
                    val branches: JSONArray = chapterObject.getJSONArray("branches")

                    this += Chapter(
                        id = chapterObject.getLong("id"),
                        volume = chapterObject.getString("volume"),
                        number = chapterObject.getString("number"),
                        name = JsonUtils.optStringOrNull("name", chapterObject).orEmpty(),
                        itemNumber = chapterObject.optInt("item_number"),
                        branches = buildList(branches.length()) {
                            // lastBranch is true only for the final entry: with three entries, j =
                            // 2 is marked and j = 0 and 1 are not.
                            for (j in 0 until branches.length()) {
                                branches.getJSONObject(j).run {
                                    // A missing or non-matching created_at gives null here instead
                                    // of failing the call, and then formattedDate, date and
                                    // dateMillis are all null.
                                    val date = runCatching { dateFormat.parse(getString("created_at")) }.getOrNull()

                                    // branch_id becomes 0 when absent. dateMillis formats to
                                    // dd.MM.yyyy and parses back, which drops the time: an entry
                                    // created at 23:15 local time gets the millis of 00:00 on that
                                    // day. username is null when there is no user object.
                                    this@buildList += Branch(
                                        getLong("id"),
                                        optLong("branch_id"),
                                        formattedDate = date?.let(roundedDateFormat::format),
                                        date = date?.let(readableDateFormat::format),
                                        dateMillis = date?.let(roundedDateFormat::format)?.let(roundedDateFormat::parse)?.time,
                                        teams = LinkedHashSet<Team>().apply {
                                            // LinkedHashSet keeps the server's team order, and an
                                            // empty result becomes null.
                                            addAll(getJSONArray("teams").run {
                                                buildList(length()) {
                                                    for (k in 0 until length()) {
                                                        getJSONObject(k).run {
                                                            this@buildList += Team(
                                                                id = getLong("id"),
                                                                slug = getString("slug_url"),
                                                                name = getString("name"),
                                                                cover = JsonUtils.resolveUrl(getJSONObject("cover").getString("default"))
                                                            )
                                                        }
                                                    }
                                                }
                                            })
                                        }.takeIf(MutableSet<Team>::isNotEmpty),
                                        username = optJSONObject("user")?.getString("username"),
                                        lastBranch = j == branches.length() - 1
                                    )
                                }
                            }
                        }
                    )
                }
            } else throw ParseFailedException()
        }.takeIf(ArrayList<Chapter>::isNotEmpty)
    } ?: throw ParseFailedException()

    /**
     * The query always carries number and volume, with branch_id first when given: branchId 5,
     * number 12 and volume 2 give "branch_id=5&number=12&volume=2", and a null branchId gives
     * "number=12&volume=2". Without a "data" object or its "pages" array the result is null.
     */
    suspend fun loadPages(
        slug: String,
        mediaType: String,
        branchId: Long?,
        chapter: Chapter,
        token: String?
    ): List<ReaderItem>? = webClient.parseObject(
        path = "/$mediaType/$slug/chapter?${
            StringBuilder().apply {
                if (branchId != null) {
                    append("branch_id=$branchId&")
                }
                append("number=${chapter.number}&")
                append("volume=${chapter.volume}")
            }
        }",
        siteId = token
    ).let { it as? JSONObject }?.optJSONObject("data")?.run {
        val chapterId = getLong("id")

        buildList<ReaderItem> {
            // The return null in the elvis below exits loadPages itself, because buildList and let
            // are inline, so no chapter item is built either.
            optJSONArray("pages")?.let {
                // Every page gets the same position, the slug of the last element: with slugs 1 to
                // 20, each page item has position 20.
                val lastSlug = it.getJSONObject(it.length() - 1).getInt("slug")

                this += buildList(it.length()) {
                    for (i in 0 until it.length()) {
                        it.getJSONObject(i).run {
                            this@buildList += ReaderItem.PageItem(
                                page = MangaPage(
                                    id = getLong("id"),
                                    slug = getInt("slug"),
                                    chapterId = chapterId,
                                    url = getString("url"),
                                    width = optInt("width"),
                                    height = optInt("height"),
                                    isLocal = chapter.local
                                ),
                                position = lastSlug
                            )
                        }
                    }
                }
            } ?: return null

            // The chapter item goes after all pages, so it is always last. readCount takes
            // likes_count (0 when absent). totalCount is 1 only when is_liked reads exactly
            // "true", which a JSON boolean true also gives through optString; otherwise it is 0.
            add(
                ReaderItem.ChapterItem(
                    chapter = chapter,
                    teams = optJSONArray("teams")?.run {
                        // website, vk and discord fill the three links, each null when absent, and
                        // an empty teams array gives null.
                        buildList {
                            for (i in 0 until length()) {
                                getJSONObject(i).run {
                                    this@buildList += TeamWithLinks(
                                        id = getLong("id"),
                                        slug = getString("slug_url"),
                                        name = getString("name"),
                                        cover = JsonUtils.resolveUrl(getJSONObject("cover").getString("default")),
                                        primaryLink = JsonUtils.optStringOrNull("website", this),
                                        secondaryLink = JsonUtils.optStringOrNull("vk", this),
                                        tertiaryLink = JsonUtils.optStringOrNull("discord", this)
                                    )
                                }
                            }
                        }.takeIf(List<TeamWithLinks>::isNotEmpty)
                    },
                    readCount = optInt("likes_count", 0),
                    totalCount = if (optString("is_liked").toBooleanStrictOrNull() == true) 1 else 0
                )
            )
        }.takeIf(List<ReaderItem>::isNotEmpty)
    }

    /**
     * A reply that is not a JSONObject or lacks "data" throws ToastException with a server-error
     * toast. Otherwise data.toast.message is parsed as an Int: "42" gives 42, while a missing
     * toast or message, or non-numeric text, gives null.
     */
    suspend fun likeChapter(
        chapterId: Long,
        token: String?
    ): Int? = (webClient.sendRequest(
        path = "/api/chapters/$chapterId/like",
        // the request body is a single zero byte
        body = byteArrayOf(0).toRequestBody(),
        siteId = token
    ).let { it as? JSONObject }?.optJSONObject("data")
        ?: throw ToastException(Toast.createServerError()))
        .optJSONObject("toast")
        ?.let { JsonUtils.optStringOrNull("message", it) }
        ?.toIntOrNull()
}
