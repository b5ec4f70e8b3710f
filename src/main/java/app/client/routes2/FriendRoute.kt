/*
 * Wraps the friendship endpoints: deleting a friend, changing one status or all of them in bulk,
 * and paging through a user's friends or mutual friends. Each call builds a path and optional JSON
 * body, sends it through the inherited webClient and maps the JSON reply to Friendship,
 * FriendsItem.Friend lists or Toast values. A missing reply throws a ToastException in single-user
 * calls, returns null from list calls and gives a fallback Toast from bulk.
 */
package app.client.routes2

import android.annotation.SuppressLint
import app.adapter.FriendsItem
import app.errors.ToastException
import app.model.sort.ParsingUtils
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import json.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.user.Friendship
import ru.zenvavo.client.model.user.LibUser
import java.text.SimpleDateFormat
import java.util.TimeZone

class FriendRoute(remoteSource: RemoteSource, webClient: SourceWebClient) :
    BaseSourceApi(remoteSource, webClient) {


    /**
     * Succeeds only if the reply has a data object; the id read from it is discarded, and a
     * missing reply or data throws a server-error toast.
     */
    suspend fun deleteFriend(userId: Long): Boolean {
        webClient.post("/api/friendship/$userId", null)?.optJSONObject("data")?.optString("id")
            ?: throw ToastException(Toast.createServerError())
        return true
    }


    /** updateStatus under the name ProfileViewModel calls. */
    suspend fun updateFriendship(status: Int, userId: Long, token: String?): Friendship = updateStatus(status, userId, token)

    suspend fun updateStatus(status: Int, userId: Long, token: String?): Friendship {
        val params = JSONObject().put("status", status).toString()
        val friendship =
            webClient.put("/api/friendship/$userId", params, token)?.optJSONObject("data")
                ?: throw ToastException(Toast.createServerError())
        // A toast without a status object means the change was refused, so that toast is thrown; a
        // toast next to a status is ignored.
        friendship.optJSONObject("toast")?.let {
            if (friendship.optJSONObject("status") == null) throw ToastException(Toast.fromJson(it))
        }
        // Each flag is true only when status exists and holds true for that key; a status missing
        // a key makes getBoolean throw, and a non-numeric id gives null.
        return Friendship(
            JsonUtils.optStringOrNull("id", friendship)?.toLongOrNull(),
            JsonUtils.optStringOrNull("comment", friendship),
            friendship.optJSONObject("status")?.getBoolean("is_awaiting_confirmation") == true,
            friendship.optJSONObject("status")?.getBoolean("is_friend") == true,
            friendship.optJSONObject("status")?.getBoolean("is_requested") == true
        )

    }


    @SuppressLint("SimpleDateFormat")
    suspend fun getFriendships(
        userId: Long,
        page: Int,
        s: String?,
        mineId: Long?,
        index: Int
    ): Pair<List<FriendsItem.Friend>, Boolean>? {
        // s is appended raw after an ampersand, so for page 2, user 7 and s equal to q=a the path
        // is /friendship?page=2&user_id=7&q=a.
        val response = webClient.parseObject("/friendship?page=$page&user_id=$userId" + (s?.let { "&$it" } ?: ""))
        val data: JSONArray = response?.optJSONArray("data") ?: return null
        // Timestamps are parsed as UTC with milliseconds, then reformatted as day.month.year in
        // the device's default zone.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        val dateFormatter2 = SimpleDateFormat("dd.MM.yyyy")
        val friends: List<FriendsItem.Friend> = if (data.length() <= 0) {
            emptyList()
        } else {
            val list = ArrayList<FriendsItem.Friend>(data.length())
            for (i in 0 until data.length()) {
                val jo = data.getJSONObject(i)
                val friend = jo.getJSONObject("user")
                // getString throws when comment is absent; the text null and an empty string both
                // become a null comment.
                val c = jo.getString("comment")
                // The two booleans mark whether the list belongs to mineId and whether this entry
                // is mineId; both are false when mineId is null.
                list.add(
                    FriendsItem.Friend(
                        jo.getLong("id"),
                        LibUser(
                            friend.getLong("id"),
                            friend.getString("username"),
                            friend.optJSONObject("avatar")?.getString("url")?.let { it -> JsonUtils.resolveUrl(it) },
                            null
                        ),

                        (if (c == "null") null else c?.ifEmpty { null }),
                        jo.getString("created_at").let { it -> dateFormatter.parse(it) }
                            ?.let { it -> dateFormatter2.format(it) },
                        mineId != null && userId == mineId,
                        mineId != null && (friend.getLong("id") == mineId),
                        index
                    )
                )
            }
            list
        }
        // An empty page becomes null; otherwise hasNext is true unless links.next is the text
        // null, and a reply without links throws.
        return friends.ifEmpty { null }?.let {
            return@let it to (response.getJSONObject("links").getString("next")
                .let { it1 -> it1 != "null" })
        }
    }

    @SuppressLint("SimpleDateFormat")
    suspend fun getMutualFriends(
        userId: Long,
        page: Int
    ): Pair<List<FriendsItem.Friend>, Boolean>? {
        val response = webClient.parseObject("/friendship/$userId/mutual?page=$page")
        val data: JSONArray = response?.optJSONArray("data") ?: return null
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        val dateFormatter2 = SimpleDateFormat("dd.MM.yyyy")
        val friends: List<FriendsItem.Friend> = if (data.length() <= 0) {
            emptyList()
        } else {
            val list = ArrayList<FriendsItem.Friend>(data.length())
            for (i in 0 until data.length()) {
                val jo = data.getJSONObject(i)
                val friend = jo.getJSONObject("user")
                val c = jo.getString("comment")
                // Unlike getFriendships, a missing or non-numeric id becomes -1, created_at is
                // optional, the flags are fixed and the index is always 4.
                list.add(
                    FriendsItem.Friend(
                        JsonUtils.optStringOrNull("id", jo)?.toLongOrNull() ?: -1L,
                        LibUser(
                            friend.getLong("id"),
                            friend.getString("username"),
                            friend.optJSONObject("avatar")?.getString("url")?.let { it -> JsonUtils.resolveUrl(it) },
                            null
                        ),
                        (if (c == "null") null else c?.ifEmpty { null }),
                        JsonUtils.optStringOrNull("created_at", jo)?.let { it -> dateFormatter.parse(it) }
                            ?.let { it -> dateFormatter2.format(it) },
                        true,
                        false,
                        4
                    )
                )
            }
            list
        }
        // Missing links give false here instead of throwing.
        return friends.ifEmpty { null }?.let {
            return@let it to (response.optJSONObject("links")?.let { it1 ->
                JsonUtils.optStringOrNull("next", it1)
            } != null)
        }
    }

    /**
     * Any missing reply, data or toast falls back to a fixed type 3 toast; otherwise the
     * uppercased type name is mapped by ParsingUtils.
     */
    suspend fun bulk(token: String?, status: Int): Toast {
        return webClient.put(
            "/api/friendship/bulk",
            JSONObject().put("status", status).toString(),
            token
        )
            ?.optJSONObject("data")
            ?.optJSONObject("toast")
            ?.let {
                Toast(
                    ParsingUtils.toastTypeFromName(
                        it.getString("type").uppercase()
                    ), it.getString("message")
                )
            } ?: Toast(3, "Ошибка сервера")
    }
}
