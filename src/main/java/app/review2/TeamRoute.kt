/*
 * Fetches a team's profile, favourite status, paged team list, recent chapters and member list
 * through the inherited webClient, and turns each JSON reply into app model objects. Each method
 * is independent: it builds a path, calls parseObject with the given site, then reads the reply's
 * "data" field. Required fields are read with get* calls, which throw when a key is missing.
 * Optional ones use opt* or optStringOrNull and fall back to null or a default. Failures differ by
 * method: loadExtended and loadTeamPage throw ToastException, while the others return null.
 */
package app.review2

import android.text.format.DateUtils
import app.catalog.item.CatalogItem
import app.errors.ToastException
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import json.toAbsoluteUrl
import json.JsonUtils.optStringOrNull
import json.parseName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import ru.zenvavo.client.model.FavouriteData
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.team.TeamExtended
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.team.adapter.TeamItem

/**
 * Keeps no state of its own beyond the remoteSource and webClient it hands to BaseSourceApi.
 */
class TeamRoute(
    remoteSource: RemoteSource,
    webClient: SourceWebClient,
) : BaseSourceApi(remoteSource, webClient) {

    /**
     * Throws ToastException when the reply is null or has no "data" object. Cover and background
     * objects are required, while description and the three links become null when absent.
     */
    suspend fun loadExtended(site: String, id: String): TeamExtended {
        val result = webClient.parseObject("/teams/$id", site)
        val data = result?.optJSONObject("data")
            ?: throw ToastException(Toast(3, "Ошибка сервера"))
        val stats = ArrayList<Int>()
        // Keys of "titles_count_details" are 1-based indices
        data.optJSONObject("titles_count_details")?.let { jo ->
            if (jo.length() > 0) {
                // Reads keys "1" through "n", where n is the object's key count. optInt gives 0
                // for a missing key, so only an explicit -1 is dropped. For example
                // {"1":5,"2":-1,"3":7} yields [5, 7].
                for (i in 1..jo.length()) {
                    val count = jo.optInt(i.toString())
                    if (count != -1) {
                        stats.add(count)
                    }
                }
            }
        }
        // ranks and memberIds become null, not empty arrays, when nothing was collected.
        return TeamExtended(
            id = data.getLong("id"),
            slug = data.getString("slug_url"),
            name = data.getString("name"),
            cover = data.getJSONObject("cover").getString("default").toAbsoluteUrl(),
            background = data.getJSONObject("background").getString("url").toAbsoluteUrl(),
            motto = optStringOrNull("description", data),
            primaryLink = optStringOrNull("website", data),
            secondaryLink = optStringOrNull("vk", data),
            tertiaryLink = optStringOrNull("discord", data),
            ranks = data.optJSONArray("stats")?.let { array ->
                ArrayList<Pair<Int, String>>().also { list ->
                    for (i in 0 until array.length()) {
                        // Every stats entry must be an object with "value" and "label"; otherwise
                        // the lookup throws. loadTeamPage skips such entries instead.
                        val stat = array.getJSONObject(i)
                        val key = stat.getInt("value")
                        val value = stat.getString("label")
                        list.add(key to value)
                    }
                }.takeIf { it.isNotEmpty() }?.toTypedArray()
            },
            memberIds = stats.takeIf { it.isNotEmpty() }?.toTypedArray(),
        )
    }

    /**
     * Returns null when the reply or its "data" is missing. relation is always left null here.
     */
    suspend fun loadFavourite(id: Long, site: String) = webClient.parseObject("/favorites/team/$id", site)
        ?.optJSONObject("data")?.run {
            FavouriteData(
                sourceId = getLong("source_id"),
                sourceType = getString("source_type"),
                isSubscribed = getBoolean("is_subscribed"),
                relation = null,
            )
        }

    /**
     * count is appended to the query unchanged, so it must be empty or begin with "&". For
     * example, page=2 and count="&count=20" gives "/teams?page=2&count=20".
     */
    suspend fun loadTeamPage(
        page: Int,
        site: String,
        count: String,
    ) : Pair<List<CatalogItem.TeamItem>, Boolean>? {
        val result = webClient.parseObject("/teams?page=$page$count", site)
            ?: throw ToastException(Toast(3, "Ошибка сервера"))
        // A reply without a "data" array is treated as a server error, the same as a null reply.
        val data = result.optJSONArray("data") ?: throw ToastException(Toast(3, "Ошибка сервера"))
        val items = ArrayList<CatalogItem.TeamItem>()
        for (i in 0 until data.length()) {
            val item = data.getJSONObject(i)
            val team = Team(
                id = item.getLong("id"),
                slug = item.getString("slug_url"),
                name = item.getString("name"),
                cover = item.getJSONObject("cover").getString("default").toAbsoluteUrl(),
            )
            val stats = item.optJSONArray("stats")?.let { array ->
                ArrayList<Pair<Int, String>>().also { list ->
                    for (i in 0 until array.length()) {
                        // Entries that are not objects are skipped. Chapter-count tags are left
                        // out of the list stats.
                        val stat = array.optJSONObject(i) ?: continue
                        val key = stat.getString("tag")
                        if (key == "chapters" || key == "chapters_per_month") {
                            continue
                        }
                        list.add(stat.getInt("value") to stat.getString("label"))
                    }
                }.takeIf { it.isNotEmpty() }?.toTypedArray()
            }
            items.add(CatalogItem.TeamItem(team, stats))
        }
        // An empty page returns null rather than an empty pair, so callers can take null as the
        // end of the list.
        if (items.isEmpty()) {
            return null
        }
        val pagination = result.optJSONObject("meta")
        // Prefers meta.last_page. With page 3 and last_page 5 there is a next page, but with page
        // 5 there is not. A missing last_page reads as 0, which gives false. Without meta, a
        // non-empty links.next means there is a next page.
        val nextPage = if (pagination != null) {
            pagination.optInt("last_page") > page
        } else {
            val links = result.optJSONObject("links")
            val next = if (links != null) optStringOrNull("next", links) else null
            !next.isNullOrEmpty()
        }
        return items to nextPage
    }

    /**
     * Returns null for a null reply, a missing "data" array or an empty page, and never throws
     * ToastException.
     */
    suspend fun loadChapters(page: Int, id: Long, site: String) : Pair<List<TeamItem.UpdatedItem>, Boolean>? {
        val result = webClient.parseObject("/teams/$id/chapters?page=$page", site)
        if (result == null) {
            return null
        }
        // created_at carries no zone, so it is read as UTC. The pattern stops at the seconds.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT)
        df.timeZone = TimeZone.getTimeZone("UTC")
        val data = result.optJSONArray("data") ?: return null
        val items = ArrayList<TeamItem.UpdatedItem>()
        for (i in 0 until data.length()) {
            val item = data.getJSONObject(i)
            val manga = item.getJSONObject("manga")
            val chapter = item.getJSONObject("chapter")
            val ageRestriction = item.optJSONObject("ageRestriction")

            val updatedAt = chapter.getString("created_at")
            val date = (df.parse(updatedAt)?.time ?: 0L)
            // Gives text relative to the current time with minute resolution, such as "5 minutes
            // ago".
            val dateWrapped = DateUtils.getRelativeTimeSpanString(date, Calendar.getInstance().timeInMillis, DateUtils.MINUTE_IN_MILLIS).toString()
            // The single branch reuses the chapter id. Its branchId is -1 when branch_id is absent
            // or not numeric. The badge appears only when the age restriction id is non-zero. A
            // manga without its own "site" takes the caller's site.
            items.add(
                // Positional: UpdatedItem hands its arguments on to MediaItem (name, image, slug,
                // type, model, source).
                TeamItem.UpdatedItem(
                    manga.getLong("id"),
                    manga.parseName(),
                    manga.getJSONObject("cover").getString("default"),
                    manga.getString("slug_url"),
                    manga.getJSONObject("type").getString("label"),
                    manga.getString("model"),
                    optStringOrNull("site", manga) ?: site,
                    chapter = Chapter(
                        id = chapter.getLong("id"),
                        volume = chapter.getString("volume"),
                        number = chapter.getString("number"),
                        name = chapter.getString("name"),
                        itemNumber = chapter.optInt("item_number"),
                        branches = arrayListOf(
                            Branch(
                                id = chapter.getLong("id"),
                                branchId = optStringOrNull("branch_id", chapter)?.toLongOrNull() ?: -1L,
                            ),
                        ),
                    ),
                    updatedDate = dateWrapped,
                    badge = ageRestriction?.takeIf { it.getInt("id") != 0 }?.getString("label"),
                ),
            )
        }
        if (items.isEmpty()) {
            return null
        }
        // meta.has_next_page is required here: a reply with items but no meta throws instead of
        // returning them.
        val nextPage = result.getJSONObject("meta").getBoolean("has_next_page")
        return items to nextPage
    }

    /**
     * Pairs each member with their raw roles_string. Returns null for a null reply, a missing
     * "data" array or no members.
     */
    suspend fun loadUsers(
        site: String,
        id: String,
    ) : List<Pair<LibUser, String>>? {
        val result = webClient.parseObject("/teams/$id/users", site)
        if (result == null) {
            return null
        }
        val data = result.optJSONArray("data") ?: return null
        val users = ArrayList<Pair<LibUser, String>>()
        for (i in 0 until data.length()) {
            val item = data.getJSONObject(i)
            val userObj = item.getJSONObject("user")
            // email is always null. Only the id, username and absolute avatar URL are filled from
            // the reply.
            val user = LibUser(
                id = userObj.getLong("id"),
                username = userObj.getString("username"),
                avatar = userObj.getJSONObject("avatar").getString("url").toAbsoluteUrl(),
                email = null,
            )
            val role = item.getString("roles_string")
            users.add(user to role)
        }
        if (users.isEmpty()) {
            return null
        }
        return users
    }
}
