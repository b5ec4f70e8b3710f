/*
 * Wraps the user-related endpoints of the remote API. Each suspend method builds a path or JSON
 * body, sends it through the inherited webClient with the caller's token, and maps the JSON reply
 * into model objects. Write calls check the reply for error payloads (a field-keyed array such as
 * username or comment, or a toast object) and raise them as ToastException. Read calls return null
 * when the data block is missing, or throw a server-error toast instead, depending on the method.
 * Paged lists return their items with a has-next flag, and server timestamps are parsed in UTC and
 * reformatted in the device's default zone.
 */
package app.client.routes2

import android.annotation.SuppressLint
import app.display.ContentFilter
import app.errors.ToastException
import app.hilt2.UserNotice
import app.ignore2.IgnoreItem
import json.JsonUtils.optStringOrNull
import json.toAbsoluteUrl
import app.profile.ProfileStats
import app.util.StringUtils
import app.ui.adapter.BanItem
import app.model.sort.ParsingUtils
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import content2.SourceWebClient.Companion.fetchJson
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.AuthUser
import ru.zenvavo.client.model.user.Friendship
import ru.zenvavo.client.model.user.Ignore
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.model.user.LibUserExtended
import ru.zenvavo.client.model.user.PointInfo
import java.net.URLEncoder

/**
 * The class-level suppression covers the locale-less SimpleDateFormat instances built inside
 * several methods. remoteSource and webClient are handed to BaseSourceApi, and this class reads
 * them back from there (remoteSource.baseHost in editProfile, webClient everywhere).
 */
@SuppressLint("SimpleDateFormat")
class UserRoute(
    remoteSource: RemoteSource,
    webClient: SourceWebClient,
) : BaseSourceApi(remoteSource, webClient) {

    /**
     * Sends the edited profile and then overwrites the same profile instance with the server's
     * values, returning that instance. A new avatar or cover is referenced only by its uploaded
     * filename, so the upload must already have happened. Without new data, the existing image is
     * re-sent as its last path segment.
     */
    suspend fun editProfile(
        token: String,
        profile: LibUserExtended,
        coverData: AttachmentData?,
        avatarData: AttachmentData?,
    ): LibUserExtended {
        // The avatar field keeps the current picture unless it is the placeholder. An avatar of
        // ".../uploads/a/b.png" is sent as "b.png". A null avatar falls through to the second
        // branch and yields JSONObject.NULL via the elvis.
        val json = JSONObject()
            .put("about", profile.about.orEmpty())
            .put("avatar", when {
                avatarData != null -> "${avatarData.filename}"
                profile.avatar?.contains("user_avatar.png") != true -> profile.avatar?.substringAfterLast("/") ?: JSONObject.NULL
                else -> JSONObject.NULL
            })
            .put("cover", coverData?.filename ?: when {
                // The cover is sent as NULL when location is null or names the background.jpeg
                // default. Null makes the comparison true, so the else branch only runs with a
                // non-null location.
                profile.location?.contains("background.jpeg") != false -> JSONObject.NULL
                else -> profile.location!!.substringAfterLast("/")
            })
            .put("gender", profile.status?.first ?: 0)
            .put("update_type", "info")
            .put("username", profile.username)

        // Validation errors can come back at the top level as a username array. Only its first
        // message is raised, and this is checked before the data block is required.
        val outerData = webClient.put("/api/user/${profile.id}", json.toString(), token)
        val toastUsername = outerData?.optJSONArray("username")
        if (toastUsername != null) throw ToastException(Toast.create(toastUsername.getString(0) ?: "Ошибка сервера"))

        // A missing data block is treated as a server error. data may itself carry a username
        // error array, which is checked the same way.
        val data = outerData?.optJSONObject("data") ?: throw ToastException(Toast.createServerError())
        val toastUsername2 = data.optJSONArray("username")
        if (toastUsername2 != null) throw ToastException(Toast.create(toastUsername2.getString(0) ?: "Ошибка сервера"))

        val gender = data.optJSONObject("gender")
        // An empty or absent about string clears the field to null. The avatar changes only when
        // the reply carries an avatar object with a url.
        profile.about = data.optString("about").ifEmpty { null }
        data.optJSONObject("avatar")?.getString("url")?.let { url -> profile.avatar = url.toAbsoluteUrl() }
        // The cover location is rebuilt from the base host and the uploaded filename only when a
        // new cover was sent. Otherwise the previous location is left untouched.
        if (coverData != null) profile.location = "https://${remoteSource.baseHost}/uploads/tmp/background/${coverData.filename}"
        profile.status = gender?.let { Pair(it.getInt("id"), it.getString("label")) }
        profile.username = data.getString("username")
        return profile
    }

    /**
     * A status of -1 means "send a new request". That case posts recipient_id to /api/friendship
     * through fetchJson. Any other value updates the existing friendship at
     * /api/friendship/{userId} with that status.
     */
    suspend fun setFriendship(
        status: Int,
        userId: Long,
        token: String,
    ): Friendship {
        val json = JSONObject()
        if (status != -1) json.put("status", status) else json.put("recipient_id", userId)
        val outerData = if (status != -1) {
            webClient.put("/api/friendship/$userId", json.toString(), token)
        } else {
            webClient.fetchJson("/api/friendship", json.toString(), token)
        }

        // The reply's status object carries the three flags. A toast is raised only when status is
        // absent; when both are present, the toast is ignored and the flags are returned. Missing
        // flags read as false.
        val data = outerData?.optJSONObject("data") ?: throw ToastException(Toast(3, "Ошибка сервера"))
        val status = data.optJSONObject("status")

        val toast = data.optJSONObject("toast")
        if (toast != null && status == null) throw ToastException(Toast.fromJson(toast))
        return Friendship(
            optStringOrNull("id", data)?.toLongOrNull(),
            optStringOrNull("comment", data),
            status?.getBoolean("is_awaiting_confirmation") == true,
            status?.getBoolean("is_friend") == true,
            status?.getBoolean("is_requested") == true
        )
    }

    /**
     * Replaces the user's content filters with the given list, serialised via ContentFilter.toJson
     * in list order. The call returns nothing. It succeeds only when the reply has no toast and
     * does contain a data array, whose contents are discarded.
     */
    suspend fun setContentFilter(
        token: String,
        userId: Long,
        filters: List<ContentFilter>,
    ) {
        val json = JSONObject().put("filters", JSONArray().apply {
            filters.forEach { put(it.toJson()) }
        })

        val outerData = webClient.fetchJson("/api/user/$userId/content-filter", json.toString(), token)

        val toastObject = outerData?.optJSONObject("toast")
        if (toastObject != null) throw ToastException(Toast.fromJson(toastObject))

        outerData?.optJSONArray("data") ?: throw ToastException(Toast.createServerError())
    }

    /** addIgnore under the name ProfileViewModel calls. */
    suspend fun block(sourceableId: Long, userId: Long, token: String, comment: String?): Ignore? =
        addIgnore(sourceableId, userId, token, comment)

    /** getUserStats under the name ProfileViewModel calls. */
    suspend fun getStats(token: String, userId: Long, pointInfo: PointInfo): ProfileStats? =
        getUserStats(token, userId, pointInfo)

    /**
     * Blocks a user, sending the comment as an empty string when null. It returns null instead of
     * throwing when the reply lacks data or status. A missing or non-numeric id gives a null id,
     * because optString yields "" and toLongOrNull rejects it.
     */
    suspend fun addIgnore(
        sourceableId: Long,
        userId: Long,
        token: String,
        comment: String?,
    ): Ignore? {
        val json = JSONObject()
            .put("comment", comment.orEmpty())
            .put("sourceable_id", sourceableId)
            .put("sourceable_type", "user")
            .put("user_id", userId)
        val outerData = webClient.fetchJson("/api/ignore", json.toString(), token)
        val data = outerData?.optJSONObject("data") ?: return null
        val status = data.optJSONObject("status") ?: return null

        return Ignore(
            data.optString("id").toLongOrNull(),
            data.optString("comment").ifEmpty { null },
            status.getBoolean("blocked_by_user"),
            status.getBoolean("is_blocked"),
        )
    }

    /**
     * Changes the comment on an existing ignore entry and returns the comment the server stored,
     * or null if it is empty or absent. A comment error array raises its first message. The let
     * block returns directly from the function, so the trailing throw only runs when the data
     * object is missing.
     */
    suspend fun updateIgnore(
        userId: Long,
        token: String,
        commentNew: String?,
    ): String? {
        val json = JSONObject().put("comment", commentNew.orEmpty())
        val data = webClient.put("/api/ignore/$userId", json.toString(), token)
        data?.optJSONArray("comment")?.let { throw ToastException(Toast(3, it.getString(0))) }
        data?.optJSONObject("data")?.let { data ->
            return optStringOrNull("comment", data)?.ifEmpty { null }
        } ?: throw ToastException(Toast(3, "Ошибка сервера"))
    }

    /**
     * Loads the signed-in account from /auth/me. Roles are kept only when they have both rus_name
     * and an integer id. Teams are kept only when their id parses as a Long. An empty roles or
     * teams result becomes null rather than an empty array.
     */
    suspend fun getUser(token: String): AuthUser {
        val data = webClient.parseObject("/auth/me", token, true, true)?.optJSONObject("data")
            ?: throw ToastException(Toast(3, "Ошибка сервера"))

        // Each role becomes a pair of (id, rus_name). Entries that are not objects, or that lack
        // either value, are dropped by mapNotNull.
        val roles = data.optJSONArray("roles")?.let { arr ->
            (0 until arr.length()).mapNotNull { i ->
                arr.optJSONObject(i)?.let { role ->
                    val status = optStringOrNull("rus_name", role)
                    val id = optStringOrNull("id", role)?.toIntOrNull()
                    if (status != null && id != null) Pair(id, status) else null
                }
            }.takeIf { it.isNotEmpty() }?.toTypedArray()
        }

        return AuthUser(
            data.getLong("id"),
            data.getString("username"),
            data.optJSONObject("avatar")?.let { optStringOrNull("url", it) }?.toAbsoluteUrl()
                ?: "https://test-front.mangalib.me/static/images/placeholders/user_avatar.png",
            optStringOrNull("email", data),
            roles,
            data.optJSONArray("teams")?.let { teamsArr ->
                (0 until teamsArr.length()).mapNotNull {
                    // For a team with a valid id, slug_url and name are mandatory and throw if
                    // missing. The cover falls back to the same placeholder image used for the
                    // avatar.
                    teamsArr.optJSONObject(it)?.let { teamObj ->
                        val id = optStringOrNull("id", teamObj)?.toLongOrNull()
                        if (id != null) {
                            val slugUrl = teamObj.getString("slug_url")
                            val name = teamObj.getString("name")
                            val cover = teamObj.optJSONObject("cover")?.let { cover -> optStringOrNull("default", cover) }?.toAbsoluteUrl()
                                ?: "https://test-front.mangalib.me/static/images/placeholders/user_avatar.png"
                            Team(id, slugUrl, name, cover)
                        } else null
                    }
                }.takeIf { it.isNotEmpty() }?.toTypedArray()
            }
        )
    }

    /**
     * Loads another user's full profile; the fields[] query asks for every extra block read below.
     * Several fields are reused for other content. location holds the background image URL,
     * website holds the registration date as day.month.year, and status holds the gender (id,
     * label) pair. friendship and ignore are left null for separate calls to fill.
     */
    suspend fun getProfile(userId: Long, token: String): LibUserExtended {
        val tab = webClient.parseObject(
            "/user/$userId?fields[]=background&fields[]=roles&fields[]=points&fields[]=gender&fields[]=created_at&fields[]=about&fields[]=teams",
            token,
            isTest = true
        )?.optJSONObject("data") ?: throw ToastException(Toast(3, "Ошибка сервера"))

        val background = tab.optJSONObject("background")?.getString("url")
        // created_at and last_online_at are read as UTC wall time. The display format uses the
        // device's default zone, so the shown date can differ by a day from the UTC one. parse
        // stops after the matched pattern, so any trailing fraction or zone suffix is ignored.
        val dateSimpleBackend = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val dateSimpleFront = SimpleDateFormat("dd.MM.yyyy")
        val gender = tab.optJSONObject("gender")
        // points_info is required, and a missing block throws a JSONException. Within it, top and
        // total_points are read as strings.
        val pointsInfo = tab.getJSONObject("points_info")

        return LibUserExtended(
            id = tab.getLong("id"),
            username = tab.getString("username"),
            avatar = tab.optJSONObject("avatar")?.getString("url")?.toAbsoluteUrl(),
            email = tab.optString("email"),
            location = background?.toAbsoluteUrl(),
            website = dateSimpleBackend.parse(tab.getString("created_at"))?.let { dateSimpleFront.format(it) },
            about = tab.getString("about").ifEmpty { null },
            status = gender?.let { Pair(it.getInt("id"), it.getString("label")) },
            roles = tab.optJSONArray("roles")?.let { rolesObj ->
                (0 until rolesObj.length()).mapNotNull { i ->
                    rolesObj.optJSONObject(i)?.let { role ->
                        optStringOrNull("rus_name", role)?.let { roleName -> Pair(role.getInt("id"), roleName) }
                    }
                }.takeIf { it.isNotEmpty() }?.toTypedArray()
            },
            teams = tab.optJSONArray("teams")?.let { jsonArray ->
                (0 until jsonArray.length()).mapNotNull { i ->
                    jsonArray.optJSONObject(i)?.let { teamObj ->
                        Team(
                            id = teamObj.getLong("id"),
                            slug = teamObj.getString("slug_url"),
                            name = teamObj.getString("name"),
                            cover = teamObj.getJSONObject("cover").getString("default")
                                .toAbsoluteUrl()
                        )
                    }
                }.takeIf { it.isNotEmpty() }?.toTypedArray()
            },
            points = PointInfo(
                pointsInfo.getInt("level"), pointsInfo.getInt("max_level_points"),
                pointsInfo.getInt("current_level_points"), pointsInfo.getString("top"),
                pointsInfo.getString("total_points")
            ),
            friendship = null,
            ignore = null,
            lastSeen = optStringOrNull("last_online_at", tab)?.let { onlineDate ->
                dateSimpleBackend.parse(onlineDate)?.time
            },
        )
    }

    /**
     * Reads the current ignore state between the caller and userId. The comment is always null
     * here, unlike addIgnore. It returns null when the data or status block is missing.
     */
    suspend fun getIgnore(userId: Long, token: String): Ignore? {
        val data = webClient.parseObject("/ignore/$userId", token)?.optJSONObject("data") ?: return null
        val status = data.optJSONObject("status") ?: return null
        return Ignore(
            optStringOrNull("id", data)?.toLongOrNull(),
            null,
            status.getBoolean("blocked_by_user"),
            status.getBoolean("is_blocked"),
        )
    }

    /**
     * Same shape as setFriendship's result, but returns null when data or status is missing, and
     * the flags must be present. getBoolean throws instead of defaulting to false.
     */
    suspend fun getFriendship(userId: Long, token: String): Friendship? {
        val data = webClient.parseObject("/friendship/$userId", token)?.optJSONObject("data") ?: return null
        val status = data.optJSONObject("status") ?: return null

        return Friendship(
            optStringOrNull("id", data)?.toLongOrNull(),
            optStringOrNull("comment", data),
            status.getBoolean("is_awaiting_confirmation"),
            status.getBoolean("is_friend"),
            status.getBoolean("is_requested"),
        )
    }

    /**
     * Posts with no body to the ignore endpoint and returns (blocked_by_user, is_blocked, toast).
     * A toast without an ignore status is raised. A toast alongside a status is returned as the
     * third element, its type mapped from the uppercased type name. A missing ignore object gives
     * false for both flags.
     */
    suspend fun getIgnoreStatus(userId: Long, token: String): Triple<Boolean, Boolean, Toast?> {
        val data = webClient.post("/api/ignore/$userId", null, token)
            ?.optJSONObject("data") ?: throw ToastException(Toast(3, "Ошибка сервера"))
        val ignore = data.optJSONObject("ignore")
        val status = ignore?.optJSONObject("status")
        val toast = data.optJSONObject("toast")

        if (toast != null && status == null) {
            throw ToastException(Toast(ParsingUtils.toastTypeFromName(toast.getString("type").uppercase()), toast.getString("message")))
        }
        return Triple(
            status?.getBoolean("blocked_by_user") ?: false,
            status?.getBoolean("is_blocked") ?: false,
            toast?.let { Toast(ParsingUtils.toastTypeFromName(it.getString("type").uppercase()), it.getString("message")) }
        )
    }

    /**
     * A missing data array throws a server-error toast. An empty array returns null, so callers
     * cannot tell "no filters" apart from a null result by type alone.
     */
    suspend fun getContentFilter(userId: Long, token: String): List<ContentFilter>? {
        val data = webClient.parseObject("/user/$userId/content-filter", token)?.optJSONArray("data")
            ?: throw ToastException(Toast.createServerError())

        return (0 until data.length()).mapNotNull { i ->
            data.getJSONObject(i)?.let {
                ContentFilter(
                    it.getInt("site_id"),
                    it.getString("type"),
                    it.getInt("value"),
                )
            }
        }.takeIf { it.isNotEmpty() }
    }

    /**
     * Builds profile statistics. pointInfo is passed through from the caller, not read from this
     * reply, and a reply without data gives null. manga_added, chapters_added and comments are
     * mandatory. likes is optional and becomes (-1, "") when absent. The counters list always has
     * four entries in the order manga, chapters, comments, likes.
     */
    suspend fun getUserStats(
        token: String,
        userId: Long,
        pointInfo: PointInfo,
    ): ProfileStats? {
        val json = webClient.parseObject("/user/$userId/stats?only[]=reviews", token)
            ?.optJSONObject("data") ?: return null

        val manga = json.getJSONObject("manga_added").parseIdLabel()
        val chapters = json.getJSONObject("chapters_added").parseIdLabel()
        val comments = json.getJSONObject("comments").parseIdLabel()
        val likes = json.optJSONObject("likes").parseIdLabel()

        // Genres and tags share one mapping: each becomes a pair of value and capitalised label.
        // An empty result becomes null.
        val genres = json.optJSONArray("genres")?.let { array ->
            (0 until array.length()).mapNotNull { i ->
                array.getJSONObject(i)?.let { Pair(it.getInt("value"), StringUtils.capitalize(it.getString("label")).toString()) }
            }
        }?.takeIf { it.isNotEmpty() }

        val categories = json.optJSONArray("tags")?.let { array ->
            (0 until array.length()).mapNotNull { i ->
                array.getJSONObject(i)?.let {
                    Pair(
                        it.getInt("value"),
                        StringUtils.capitalize(it.getString("label")).toString()
                    )
                }
            }
        }?.takeIf { it.isNotEmpty() }

        return ProfileStats(pointInfo, arrayListOf(manga, chapters, comments, likes), genres, categories)
    }

    /**
     * query is appended raw after the page number, so it must already start with "&" and be
     * encoded. For example, page 2, query "&sort=x" and filter "points" gives
     * "/user?page=2&sort=x&filter=points". The filter also picks which UserNotice variant is built
     * for each row.
     */
    suspend fun getUserList(
        page: Int,
        token: String,
        filter: String?,
        query: String,
    ): Pair<List<UserNotice>, Boolean>? {
        val url = buildString {
            append("/user?page=$page$query")
            if (filter != null) append("&filter=$filter")
        }

        val json = webClient.parseObject(url, token)
            ?: throw ToastException(Toast(3, "Ошибка сервера"))
        val data = json.optJSONArray("data")
            ?: throw ToastException(Toast(3, "Ошибка сервера"))
        // Timestamps here carry milliseconds and a literal Z. The display format is day-month-year
        // with dashes, unlike the dotted format used elsewhere.
        val simpleFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val dateSimpleFront = SimpleDateFormat("dd-MM-yyyy")
        // 1-based place of the user within this page
        var position = 0

        val users = (0 until data.length()).mapNotNull { i ->
            data.getJSONObject(i)?.let { notice ->
                val user = LibUser(
                    notice.getLong("id"),
                    notice.getString("username"),
                    notice.getJSONObject("avatar").getString("url").toAbsoluteUrl(),
                    email = null
                )

                // position counts only rows that reached this point, starting at 1 for the first,
                // so it matches the 1-based place within this page.
                position++

                when (filter) {
                    "weekly-top" -> UserNotice.PointsGain(user, position, parsePointInfo(notice.getJSONObject("points_info")))
                    "points" -> UserNotice.PointsLoss(user, position, parsePointInfo(notice.getJSONObject("points_info")))
                    else -> {
                        // For the plain list, an absent created_at leaves the date null rather
                        // than failing the row.
                        val date = optStringOrNull("created_at", notice)
                            ?.let { simpleFormat.parse(it) }
                            ?.let { dateSimpleFront.format(it) }
                        UserNotice(user, date)
                    }
                }
            }
        }.ifEmpty { null } ?: return null
        // Paging is reported only for the unfiltered list. With any filter, hasNext is false even
        // if the reply has a next link; otherwise it is true when links.next is present.
        val hasNext = filter == null && json.optJSONObject("links")?.let { optStringOrNull("next", it) } != null

        return Pair(users, hasNext)
    }

    /**
     * Lists bans for a user page by page. The reply is null when data is missing or empty, and
     * hasNext is true when links.next exists. status and reason are required objects, and the
     * reason id is kept as a string.
     */
    suspend fun getBans(
        page: Int,
        userId: Long,
        token: String
    ): Pair<List<BanItem>, Boolean>? {
        val json = webClient.parseObject("/bans?page=$page&user_id=$userId", token)
        val data = json?.optJSONArray("data") ?: return null

        // created_at and updated_at use the millisecond Z pattern, while expired_at uses a
        // space-separated pattern. Each is shown as day.month.year hours:minutes in the device
        // zone.
        val simpleFormatQuotes = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val simpleFormatNoQuotes = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val pattern = "dd.MM.yyyy HH:mm"
        val dateSimpleFront = SimpleDateFormat(pattern)

        return Pair(
            (0 until data.length()).mapNotNull { i ->
                data.optJSONObject(i)?.run {
                    val status = getJSONObject("status")
                    val reason = getJSONObject("reason")

                    BanItem.Ban(
                        getLong("id"),
                        Pair(status.getInt("id"), status.getString("label")),
                        Pair(reason.getString("id"), reason.getString("label")),
                        getString("type"),
                        optStringOrNull("comment", this),
                        optBoolean("is_expried"),
                        simpleFormatQuotes.parse(getString("created_at"))?.let { dateSimpleFront.format(it) },
                        runCatching { simpleFormatNoQuotes.parse(getString("expired_at"))?.let { dateSimpleFront.format(it) } }.getOrNull(),
                        simpleFormatQuotes.parse(getString("updated_at"))?.let { dateSimpleFront.format(it) }
                    )
                }
            }.ifEmpty { null } ?: return null,
            json?.optJSONObject("links")?.let { optStringOrNull("next", it) } != null
        )
    }

    /**
     * Lists users blocked by userId. The optional search text is URL-encoded, so "a b" becomes
     * "&q=a+b". The formatted created_at date is placed in the item's comment field, while the
     * ignore's own comment goes into the Ignore.
     */
    @SuppressLint("SimpleDateFormat")
    suspend fun getIgnoredUsers(
        page: Int, userId: Long,
        token: String, query: String?,
    ): Pair<List<IgnoreItem.IgnoredUserItem>, Boolean>? {
        val url = StringBuilder()
            .append("/ignore?page=$page&sourceable_id=${userId}")
            .append("&sourceable_type=user")
            .append(query?.let { "&q=${URLEncoder.encode(it, "UTF-8")}" }.orEmpty())
            .toString()
        // simpleFormat and dateSimpleFront convert created_at from UTC to a day.month.year string
        // in the device zone.
        val json = webClient.parseObject(url, token)
        val simpleFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val dateSimpleFront = SimpleDateFormat("dd.MM.yyyy")

        // A missing or empty data array returns null. The flag compares meta.last_page with the
        // requested page: last_page 3 at page 2 gives true. A missing meta becomes -1 and gives
        // false for any non-negative page.
        return (json?.optJSONArray("data")?.let { data ->
            (0 until data.length()).mapNotNull { i ->
                data.getJSONObject(i)?.let { ignore ->
                    val user = ignore.getJSONObject("user")
                    // user, its avatar and status are required per row, and a row missing any of
                    // them throws rather than being skipped.
                    val status = ignore.getJSONObject("status")
                    IgnoreItem.IgnoredUserItem(
                        user = LibUser(
                            user.getLong("id"),
                            user.getString("username"),
                            user.getJSONObject("avatar").getString("url").toAbsoluteUrl(),
                            email = null
                        ),
                        ignore = Ignore(
                            optStringOrNull("id", ignore)?.toLongOrNull(),
                            ignore.optString("comment").ifEmpty { null },
                            status.getBoolean("blocked_by_user"),
                            status.getBoolean("is_blocked"),
                        ),
                        comment = optStringOrNull("created_at", ignore)
                            ?.let { simpleFormat.parse(it) }?.let { dateSimpleFront.format(it) }
                    )
                }
            }.takeIf { it.isNotEmpty() }
        } ?: return null) to ((json?.optJSONObject("meta")?.getInt("last_page") ?: -1) > page)
    }

    companion object {
        /**
         * Unlike getProfile, top is optional here and becomes null when absent. The other four
         * fields must be present.
         */
        fun parsePointInfo(json: JSONObject) = PointInfo(
            json.getInt("level"),
            json.getInt("max_level_points"),
            json.getInt("current_level_points"),
            optStringOrNull("top", json),
            json.getString("total_points")
        )

        /**
         * Turns a stats block into (value, label). A null block gives (-1, ""). A present block
         * missing value gives 0, because optInt defaults to 0; a missing label gives "".
         */
        fun JSONObject?.parseIdLabel() = Pair(this?.optInt("value") ?: -1, this?.let { optStringOrNull("label", it) }.orEmpty())
    }

}
