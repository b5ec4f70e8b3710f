/*
 * Fetches, parses and submits reviews over the inherited webClient, always passing lib as the
 * siteId. loadReviews turns a paged "data" array into lightweight Review objects plus a has-next
 * flag. loadReview and saveReview both send their response object through the shared parseReview
 * to build an ExtendedReview. saveReview builds a JSON body and sends it with put when a review id
 * is given, otherwise through fetchJson. It then turns field error arrays or a "toast" object in
 * the reply into a ToastException before parsing.
 */
package app.review2

import android.annotation.SuppressLint
import app.errors.ToastException
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import content2.SourceWebClient.Companion.fetchJson
import java.text.SimpleDateFormat
import java.util.TimeZone
import json.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.review.ExtendedReview
import ru.zenvavo.client.model.review.Review
import ru.zenvavo.client.model.user.AuthUser
import ru.zenvavo.client.model.user.LibUser

/**
 * Keeps no state of its own beyond what the base class holds, and each request carries its site in
 * the lib argument.
 */
class ReviewRepository(
    remoteSource: RemoteSource,
    webClient: SourceWebClient,
) : BaseSourceApi(remoteSource, webClient) {

    companion object {
        /**
         * Builds an ExtendedReview from one review object. Fields read with get* throw
         * JSONException when missing, while views, comments, votes, rating, attachments and
         * metadata fall back to defaults. A non-null user skips the JSON "user" node entirely.
         */
        @SuppressLint("SimpleDateFormat")
        fun parseReview(json: JSONObject, user: LibUser?): ExtendedReview {
            // A fresh formatter per call, because SimpleDateFormat keeps mutable parse state. The
            // 'Z' is matched as a literal character, so the UTC zone has to be set explicitly or
            // local time would be assumed.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
            // Votes are optional here, unlike in loadReviews. A missing object gives 0 up, 0 down
            // and a null user vote.
            val votes = json.optJSONObject("votes")
            val related = json.getJSONObject("related")

            val reviewId = json.getLong("id")
            val title = json.getString("title")
            val content = json.getJSONObject("content")
            val viewsCount = json.optInt("views")
            val commentsCount = json.optInt("comments_count")
            // Status, type and evaluation are each stored as a StringPair of id first, then label.
            val status = json.getJSONObject("status").run { StringPair(getString("id"), getString("label")) }
            val type = json.getJSONObject("type").run { StringPair(getString("id"), getString("label")) }
            val evaluation = json.getJSONObject("evaluation").run { StringPair(getString("id"), getString("label")) }
            val up = votes?.optInt("up") ?: 0
            val down = votes?.optInt("down") ?: 0
            // The user's vote is read as a string and converted, so an absent key or a non-numeric
            // value gives null instead of throwing.
            val userVote = votes?.let { JsonUtils.getStringOrNull("user", it) }?.toIntOrNull()
            val reviewVoteData = VoteData(up, down, userVote)
            val mediaName = JsonUtils.parseName(related)
            val mediaId = related.getLong("id")
            val mediaCover = JsonUtils.normalizeUrl(related.getJSONObject("cover").getString("default"))
            val mediaUrl = related.getString("slug_url")
            val mediaRating = related.getJSONObject("rating").getString("averageFormated")
            val mediaType = related.getJSONObject("type").getString("label")
            val mediaModel = related.getString("model")
            val mediaSite = related.getString("site")

            val media = Media(
                name = mediaName,
                imageUrl = mediaCover,
                slugUrl = mediaUrl,
                rating = mediaRating,
                type = mediaType,
                model = mediaModel,
                source = mediaSite,
                id = mediaId,
            )

            // background
            val featuredBackgroundUrl = related.optJSONObject("background")
                ?.takeIf { JsonUtils.getStringOrNull("filename", it) != null }
                ?.getString("url")?.let { JsonUtils.normalizeUrl(it) }

            val siteId = json.getString("site_id")

            // Даты
            val createdAt = sdf.parse(json.getString("created_at"))?.time ?: -1L
            // Stays null when "updated_at" is absent, so an unedited review has no update time.
            val updatedAt = JsonUtils.getStringOrNull("updated_at", json)?.let { sdf.parse(it) }?.time

            // Автор: переданный user или из JSON-поля "user"
            val reviewUser: LibUser = if (user != null) {
                user
            } else {
                val userNode = json.getJSONObject("user")
                LibUser(
                    id = userNode.getLong("id"),
                    username = userNode.getString("username"),
                    avatar = JsonUtils.normalizeUrl(userNode.getJSONObject("avatar").getString("url")),
                    email = null,
                )
            }

            // Entries that are not objects are skipped. An empty result becomes null, so "no
            // rating" is always represented by null rather than an empty list.
            val rating = json.optJSONArray("rating")?.let { ratingArr ->
                val list = mutableListOf<StringPair>()
                for (j in 0 until ratingArr.length()) {
                    ratingArr.optJSONObject(j)?.let {
                        list.add(
                            StringPair(
                                it.getString("label"),
                                it.getString("value")
                            )
                        )
                    }
                }

                list.takeIf { it.isNotEmpty() }
            }

            // Width and height default to 0, and the optional strings to null, but every kept
            // entry must have a "url". As with rating, an empty list is turned into null.
            val attachments = json.optJSONArray("attachments")?.let { attachArr ->
                val list = mutableListOf<AttachmentData>()
                for (j in 0 until attachArr.length()) {
                    attachArr.optJSONObject(j)?.let { obj ->
                        AttachmentData(
                            filename = JsonUtils.getStringOrNull("filename", obj),
                            name = JsonUtils.getStringOrNull("name", obj),
                            extension = JsonUtils.getStringOrNull("extension", obj),
                            width = obj.optInt("width"),
                            height = obj.optInt("height"),
                            url = obj.getString("url"),
                        ).also { list.add(it) }
                    }
                }

                list.takeIf { it.isNotEmpty() }
            }

            // Missing metadata or settings counts as comments being enabled.
            val disableComments = json.optJSONObject("metadata")
                ?.optJSONObject("settings")
                ?.optBoolean("disable_comments")
                ?: false

            // Arguments are positional, so their order must follow the ExtendedReview constructor
            // exactly.
            return ExtendedReview(
                reviewId,
                title,
                content,
                viewsCount,
                commentsCount,
                status,
                type,
                evaluation,
                reviewVoteData,
                media,
                featuredBackgroundUrl,
                siteId,
                createdAt,
                updatedAt,
                reviewUser,
                rating,
                attachments,
                disableComments,
            )
        }
    }

    /**
     * querySuffix is appended raw after the page number, so it must carry its own separator. For
     * example, page 2 with "&sort=new" requests "/reviews?page=2&sort=new".
     */
    @SuppressLint("SimpleDateFormat")
    suspend fun loadReviews(
        page: Int,
        lib: String,
        querySuffix: String,
    ): Pair<List<Review>, Boolean>? {
        val response = webClient.parseObject(
            path = "/reviews?page=$page$querySuffix",
            siteId = lib,
        )

        // A null response or a missing "data" array is reported to the user as a server error.
        val dataArray = response?.optJSONArray("data") ?: throw ToastException(Toast.CREATOR.createServerError())

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val list = mutableListOf<Review>()
        for (i in 0 until dataArray.length()) {
            // Non-object entries are skipped, but here votes, views and comments_count are
            // required. A single incomplete entry throws and fails the whole page.
            dataArray.optJSONObject(i)?.let { obj ->
                val votes = obj.getJSONObject("votes")
                val related = obj.getJSONObject("related")

                // A Review carries no author, rating, attachments or comment setting, so list
                // pages need far less data than parseReview.
                val review = Review(
                    obj.getLong("id"),
                    obj.getString("title"),
                    obj.getJSONObject("content"),
                    obj.getInt("views"),
                    obj.getInt("comments_count"),
                    obj.getJSONObject("status").run { StringPair(getString("id"), getString("label")) },
                    obj.getJSONObject("type").run { StringPair(getString("id"), getString("label")) },
                    obj.getJSONObject("evaluation").run {
                        StringPair(
                            getString("id"),
                            getString("label")
                        )
                    },
                    VoteData(
                        upvotes = votes.getInt("up"),
                        downvotes = votes.getInt("down"),
                        userVote = JsonUtils.getStringOrNull("user", votes)?.toIntOrNull()
                    ),
                    Media(
                        name = JsonUtils.parseName(related),
                        id = related.getLong("id"),
                        imageUrl = JsonUtils.normalizeUrl(related.getJSONObject("cover").getString("default")),
                        slugUrl = related.getString("slug_url"),
                        rating = related.getJSONObject("rating").getString("averageFormated"),
                        type = related.getJSONObject("type").getString("label"),
                        model = related.getString("model"),
                        source = related.getString("site"),
                    ),
                    related.optJSONObject("background")
                        ?.takeIf { JsonUtils.getStringOrNull("filename", it) != null }
                        ?.getString("url")?.let { JsonUtils.normalizeUrl(it) },
                    obj.getString("site_id"),
                    sdf.parse(obj.getString("created_at"))?.time ?: -1L,
                    JsonUtils.getStringOrNull("updated_at", obj)?.let { sdf.parse(it) }?.time,
                )

                list.add(review)
            }
        }

        // An empty page returns null instead of an empty list, so callers can treat it as the end
        // of the results.
        if (list.isEmpty()) return null
        // There is a next page whenever "links" holds a non-null "next" string. Its value is never
        // used.
        val hasNext = response?.optJSONObject("links")?.let { JsonUtils.getStringOrNull("next", it) } != null
        return list to hasNext
    }

    suspend fun loadReview(reviewId: Long, lib: String): ExtendedReview {
        val response = webClient.parseObject(
            path = "/reviews/$reviewId",
            siteId = lib,
        )

        // Only a missing response or "data" object is turned into a toast. Malformed content
        // inside it throws from parseReview.
        val data = response?.optJSONObject("data")
            ?: throw ToastException(Toast.CREATOR.createServerError())

        return parseReview(data, null)
    }

    suspend fun saveReview(
        lib: String,
        title: String,
        type: String,
        status: String,
        reviewableId: Long,
        reviewableType: String,
        evaluation: String,
        content: JSONObject?,
        attachments: ArrayList<AttachmentData>?,
        userRating: List<StringPair>,
        disableComments: Boolean,
        user: AuthUser,
        reviewId: Long?,
    ): ExtendedReview {
        // The comment setting is nested as metadata.settings.disable_comments, which is the path
        // parseReview reads back.
        val metadata = JSONObject().apply {
            put("settings", JSONObject().apply { put("disable_comments", disableComments) })
        }

        val data = JSONObject()
        val json = JSONArray()
        // A null attachment list still sends an empty array rather than omitting the key.
        attachments?.forEach {
            json.put(it.toJson())
        }

        data.put("attachments", json)
        data.put("title", title)
        data.put("type", type)
        data.put("status", status)
        data.put("reviewable_id", reviewableId)
        data.put("reviewable_type", reviewableType)
        data.put("evaluation", evaluation)
        // The title is sent twice, under both "title" and "name".
        data.put("name", title)
        // Null content is sent as JSON null, so the key is always present in the body.
        data.put("content", content ?: JSONObject.NULL)
        data.put("metadata", metadata)

        val ratingJson = JSONArray()
        userRating.forEach {
            val obj = JSONObject()
            obj.put("label", it.first)
            // Each rating value is converted with toInt, so a non-numeric value throws
            // NumberFormatException before any request is made.
            obj.put("value", it.second.toInt())
            ratingJson.put(obj)
        }

        data.put("user_rating", ratingJson)

        // Существующий отзыв обновляется, новый создаётся
        val response = if (reviewId != null) {
            webClient.put(
                path = "/api/reviews/$reviewId",
                json = data.toString(),
                siteId = lib,
            )
        } else {
            webClient.fetchJson(
                path = "/api/reviews",
                json = data.toString(),
                siteId = lib,
            )
        }

        // The reply's "data" holds either the saved review or validation errors, so both cases are
        // checked on this one object.
        val dataResponse = response?.optJSONObject("data")
            ?: throw ToastException(Toast.CREATOR.createServerError())

        // Validation errors arrive as arrays of messages per field. These checks go in a fixed
        // order, title, type, content, then user_id, and the first failing field's first message
        // is thrown.
        dataResponse.optJSONArray("title")?.getString(0)?.also {
            throw ToastException(Toast(3, it))
        }
        dataResponse.optJSONArray("type")?.getString(0)?.also {
            throw ToastException(Toast(3, it))
        }
        dataResponse.optJSONArray("content")?.getString(0)?.also {
            throw ToastException(Toast(3, it))
        }
        dataResponse.optJSONArray("user_id")?.getString(0)?.also {
            throw ToastException(Toast(3, it))
        }
        // A "toast" object sent by the server is rethrown as-is through Toast.CREATOR.fromJson.
        dataResponse.optJSONObject("toast")?.also {
            throw ToastException(Toast.CREATOR.fromJson(it))
        }

        // Reached only when no error arrays or toast were found. The reply is parsed with the
        // caller's user as author.
        return parseReview(dataResponse, user)
    }
}
