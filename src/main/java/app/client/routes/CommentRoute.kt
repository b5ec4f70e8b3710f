/*
 * Wraps the comment endpoints of a remote source. It sends, edits and pins comments, loads one
 * thread or a page of threads for a post, and loads a user's comments together with what each one
 * is attached to. Every method goes through the inherited webClient, unwraps the "data" object and
 * turns each comment object into a Comment with parseComment, passing a UTC SimpleDateFormat for
 * its timestamps. Replies arrive as a flat list, and buildThread or buildThreadWithRoot nests them
 * under a root by matching parent to id. Depending on the method, a failure either returns null or
 * throws ToastException.
 */
package app.client.routes

import android.annotation.SuppressLint
import app.model.sort.ParsingUtils
import app.comment.CommentNode
import ru.zenvavo.client.model.relation.ChapterRelation
import ru.zenvavo.client.model.relation.CollectionRelation
import ru.zenvavo.client.model.relation.CommentRelation
import ru.zenvavo.client.model.relation.MediaRelation
import json.JsonUtils
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import content2.SourceWebClient.Companion.fetchJson
import app.comments.CommentState
import org.json.JSONObject
import app.errors.ToastException
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.comment.StickyInfo
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import app.util.StringUtils
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlin.math.ceil

/**
 * Adds no fields of its own; every call works only through the remoteSource and webClient passed
 * to BaseSourceApi, so the methods need no set order.
 */
class CommentRoute(remoteSource: RemoteSource, webClient: SourceWebClient) : BaseSourceApi(remoteSource, webClient) {

    /**
     * A missing response, data or toast object yields Toast.createServerError() instead of an
     * exception, but a toast without "type" or "message" makes getString throw JSONException.
     */
    suspend fun fetchCommentToast(id: Long, message: String): Toast {
        val data = webClient.post("/api/comments/$id", null, message)
            ?.optJSONObject("data")
            ?.optJSONObject("toast") ?: return Toast.createServerError()
        val name = data.getString("type").uppercase()
        val mapped = ParsingUtils.toastTypeFromName(name)
        val text = data.getString("message")
        return Toast(mapped, text)
    }

    @SuppressLint("SimpleDateFormat")
    suspend fun editComment(message: String, id: Long, data: JSONObject): Comment? {
        // The server expects the edited fields wrapped under a "comment" key rather than sent at
        // the top level.
        val base = JSONObject().apply { put("comment", data) }
        val json = webClient.put("/api/comments/$id", base.toString(), message)
            ?.optJSONObject("data") ?: throw ToastException(Toast.createServerError())
        // The trailing Z is matched as a literal letter, so the time zone has to be set to UTC
        // here or the timestamp would be read in the device's zone.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val toast = json.optJSONObject("toast")
        // A toast of any type counts as a rejection here, unlike pinComment and sendComment, which
        // throw only for type 3.
        if (toast != null) throw ToastException(Toast.fromJson(toast))
        return parseComment(json, dateFormatter, null)
    }

    @SuppressLint("SimpleDateFormat")
    suspend fun fetchPostComments(
        id: Long, comment: Long, type: String, filter: String,
    ): CommentNode? {
        // Returns null when there is no "data", and also when "root" is missing or empty; only the
        // first root object is used.
        val json = webClient.parseObject("/comments/$comment?post_id=$id&post_type=$type&$filter")
            ?.optJSONObject("data") ?: return null
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // An empty "replies" array becomes null, so buildThread gives the root a null child list
        // instead of an empty one.
        val flatList = json.optJSONArray("replies")?.let { arr ->
            MutableList(arr.length()) { i -> parseComment(arr.getJSONObject(i), fmt, null) }.ifEmpty { null }
        }
        return json.optJSONArray("root")?.optJSONObject(0)?.let { buildThread(parseComment(it, fmt, null), flatList) }
    }

    @SuppressLint("SimpleDateFormat")
    suspend fun fetchCommentsPage(
        page: Int, postId: Long, postType: String, filter: String,
    ): Triple<List<CommentNode>?, Comment?, Boolean?>? {
        val response = webClient.parseObject("/comments?page=$page&post_id=$postId&post_type=$postType&$filter")
            ?: return null
        val json = response.optJSONObject("data") ?: return null
        val dateFmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // A second request is made on every page; only the first sticky entry is kept, and a
        // missing one just leaves sticky null.
        val stickyJson = webClient.parseObject("/comments/sticky?&post_id=$postId&post_type=$postType")
            ?.optJSONArray("data")?.optJSONObject(0)
        // All roots share this single flat list, and each recursion level filters the whole list,
        // so the work grows with roots times replies.
        val flatList = json.optJSONArray("replies")?.let { arr ->
            buildList { if (arr.length() > 0) for (i in 0 until arr.length()) add(parseComment(arr.getJSONObject(i), dateFmt, null)) }
        }?.ifEmpty { null }
        val nodes: List<CommentNode>? = json.optJSONArray("root")?.let { arr ->
            buildList {
                if (arr.length() > 0) for (i in 0 until arr.length()) {
                    val root = parseComment(arr.getJSONObject(i), dateFmt, null)
                    add(buildThreadWithRoot(root, flatList))
                }
            }
        }?.ifEmpty { null }
            ?.let(::ArrayList) // an ArrayList: the comment screens change the loaded threads in place
        // Sticky entries use a plain "yyyy-MM-dd HH:mm:ss" timestamp. runCatching turns any parse
        // or JSON error into a null sticky rather than failing the whole page.
        val sticky = stickyJson?.let { runCatching {
            val stickyFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
            parseComment(it, stickyFmt, it.optJSONObject("sticky_info"))
        }.getOrNull() }
        // The page is null only when there are neither threads nor a sticky comment. A missing
        // "meta" gives hasNext false, but a "meta" without "has_next_page" throws.
        return if (nodes != null || sticky != null) {
            val hasNext = response.optJSONObject("meta")?.getBoolean("has_next_page") ?: false
            Triple(nodes, sticky, hasNext)
        } else null
    }

    @SuppressLint("SimpleDateFormat")
    suspend fun fetchUserComments(page: Int, userId: Long, filter: String): Triple<List<CommentState.CommentItem>?, Int?, Int>? {
        // filter is appended directly after the page number, so a non-empty filter must start with
        // "&".
        val response = webClient.parseObject("/user/$userId/comments?page=$page$filter")
            ?: throw ToastException(Toast.createServerError())
        val json = response.optJSONArray("data") ?: throw ToastException(Toast.createServerError())
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // "meta", "items_count" and "per_page" are required; if any is missing, JSONException is
        // thrown instead of returning null.
        val meta = response.getJSONObject("meta")
        val totalCount = meta.getInt("items_count")
        val items = mutableListOf<CommentState.CommentItem>()
        for (i in 0 until json.length()) {
            // Entries that are not objects, or that have no "relation" object, are skipped.
            // parseComment and the "relation_type" lookup still run first, so those fields must
            // parse even on skipped entries.
            val obj = json.optJSONObject(i) ?: continue
            val comment = parseComment(obj, fmt, null)
            val type = obj.getString("relation_type")
            val relJson = obj.optJSONObject("relation") ?: continue
            val relation = RelationParser.parseRelation(relJson, type, obj.optInt("post_page", 1))
            // Marks the item as the viewer's own when the logged-in user's id equals userId. The
            // result is the same for every item, and false when nobody is logged in.
            val mine = webClient.authManager.user?.id?.let { it == userId } ?: false
            items += CommentState.CommentItem(comment, relation, mine, page)
        }
        // An empty page becomes null, while the total and page count are still returned.
        val items1 = items.ifEmpty { null }
        // Page count is ceil(total / per_page): 45 items at 20 per page gives ceil(2.25) = 3.
        // Because this is float division, a per_page of 0 gives Int.MAX_VALUE, or 0 when the total
        // is also 0.
        return Triple(items1, totalCount, meta.getInt("per_page").let { ceil(totalCount.toFloat() / it).toInt() })
    }

    /**
     * Turns a comment's "relation" object into a typed CommentRelation chosen by its
     * "relation_type" string.
     */
    object RelationParser {
        /**
         * Any type other than chapter, collection, manga or media gives null. A collection fills
         * only id, name and site_id (default "0"), with the other constructor arguments fixed at 0
         * or null. Manga and media read the same fields as a chapter's media, but directly from
         * obj.
         */
        fun parseRelation(obj: JSONObject, type: String, postPage: Int): CommentRelation? {
            return when (type) {
                "chapter" -> {
                    // For chapters, the media fields sit under a nested "media" object, while the
                    // chapter's own fields are on obj itself.
                    val media = obj.getJSONObject("media")
                    // postPage becomes the chapter's progress, and a branch_id that is not numeric
                    // becomes a null branch.
                    ChapterRelation(
                        Media(
                            id = media.getLong("id"),
                            name = JsonUtils.readName(media),
                            imageUrl = media.getJSONObject("cover").getString("default"),
                            slugUrl = media.getString("slug_url"),
                            type = media.optJSONObject("type")?.let { JsonUtils.optLabel("label", it) }.orEmpty(),
                            model = media.getString("model"),
                            source = media.getString("site"),
                        ),
                        Chapter(
                            id = obj.getLong("id"),
                            volume = obj.getString("volume"),
                            number = obj.getString("number"),
                            itemNumber = obj.optInt("item_number"),
                            progress = postPage,
                        ),
                        JsonUtils.optLabel("branch_id", obj)?.toLongOrNull(),
                    )
                }
                "collection" ->
                    CollectionRelation(
                        ru.zenvavo.client.model.collection.Collection(
                            obj.getLong("id"), obj.getString("name"), 0, obj.optString("site_id", "0"), 0, 0, 0, 0L, null,
                        )
                    )

                "manga", "media" -> MediaRelation(
                    Media(
                        id = obj.getLong("id"),
                        name = JsonUtils.readName(obj),
                        imageUrl = obj.getJSONObject("cover").getString("default"),
                        slugUrl = obj.getString("slug_url"),
                        type = obj.optJSONObject("type")?.let { JsonUtils.optLabel("label", it) }.orEmpty(),
                        model = obj.getString("model"),
                        source = obj.getString("site"),
                    )
                )
                else -> null
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    suspend fun pinComment(message: String, commentId: Long, likes: Boolean): Comment? {
        // The likes parameter is the boolean sticky flag sent to the server, not a count.
        val data = JSONObject().apply { put("sticky", likes) }
        val json = webClient.fetchJson("/api/comments/$commentId/sticky", data.toString(), message)
            ?.optJSONObject("data") ?: throw ToastException(Toast.createServerError())
        json.optJSONObject("toast")?.let { toastJson ->
            val toastType = ParsingUtils.toastTypeFromName(toastJson.getString("type").uppercase())
            // Only toasts of type 3 abort the call; any other toast is ignored and the comment is
            // still parsed from the same data object.
            if (toastType == 3)
                throw ToastException(Toast(toastType, toastJson.getString("message")))
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return parseComment(json, sdf, null)
    }

    @SuppressLint("SimpleDateFormat")
    suspend fun sendComment(
        message: String, postId: Long, postType: String, data: JSONObject, likes: Comment?, page: Int?,
    ): Comment? {
        val body = JSONObject().apply {
            put("comment", data)
            // A reply sits one level below its parent and a top-level comment at 0. For example,
            // replying to comment 7 at depth 0 whose likes is null sends comment_level 1,
            // parent_comment 7 and root_id 7.
            put("comment_level", likes?.run { depth + 1 } ?: 0)
            put("parent_comment", likes?.id ?: JSONObject.NULL)
            // parseComment fills likes from "root_id", so a reply keeps its parent's root. When
            // that is null, the parent itself becomes the root.
            put("root_id", likes?.likes ?: likes?.id ?: JSONObject.NULL)
            put("post_id", postId)
            put("post_type", postType)
            // post_page is left out of the body entirely when page is null, rather than sent as
            // JSON null.
            if (page != null) put("post_page", page)
        }
        val json = webClient.fetchJson("/api/comments", body.toString(), message)
            ?.optJSONObject("data") ?: throw ToastException(Toast.createServerError())
        json.optJSONObject("toast")?.let { toastJson ->
            val toastType = ParsingUtils.toastTypeFromName(toastJson.getString("type").uppercase())
            // Same rule as pinComment: only a type 3 toast is thrown, and other toasts let the new
            // comment be parsed.
            if (toastType == 3)
                throw ToastException(Toast(toastType, toastJson.getString("message")))
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return parseComment(json, sdf, null)
    }

    companion object {

        // Рекурсивно собирает дерево ответов: дочерние узлы — комментарии, у которых родитель равен [comment]
        fun buildThreadWithRoot(comment: Comment, replies: List<Comment>?): CommentNode {
            return CommentNode(
                comment, replies?.filter { it.parent == comment.id }?.map { buildThreadWithRoot(it, replies) }
                    ?.sortedBy { it.comment.depth }?.ifEmpty { null }?.let(::ArrayList)
            )
        }

        /**
         * Same recursion as buildThreadWithRoot. Children are sorted by depth, an empty child list
         * becomes null and a non-empty one is an ArrayList. Replies whose parent is not reachable
         * from this root are left out.
         */
        fun buildThread(comment: Comment, replies: List<Comment>?): CommentNode {
            return CommentNode(
                comment, replies?.filter { it.parent == comment.id }?.map { buildThread(it, replies) }
                    ?.sortedBy { it.comment.depth }?.ifEmpty { null }?.let(::ArrayList)
            )
        }

        /**
         * Fields read with get* are required and throw JSONException when missing.
         * "parent_comment", "root_id" and the user's vote go through optString and toLongOrNull or
         * toIntOrNull, so a missing or non-numeric value becomes null. A "post_page" that is not
         * an integer defaults to 1.
         */
        fun parseComment(json: JSONObject, dateFormatter: SimpleDateFormat, stickyInfoJson: JSONObject?): Comment {
            val user = json.getJSONObject("user")
            val votes = json.getJSONObject("votes")
            // Sticky info is built only when the caller passes its JSON; its "team" is optional,
            // but a present team must carry id, slug_url, name and a cover.
            val stickyInfo = stickyInfoJson?.run {
                val teamJson = optJSONObject("team")
                val date = getString("sticky_at")
                StickyInfo(date, teamJson?.run {
                    Team(getLong("id"), getString("slug_url"), getString("name"), getJSONObject("cover").getString("default"))
                })
            }
            return Comment(
                id = json.getLong("id"),
                content = StringUtils.run { json.getString("comment").stripTrailingBreaks() },
                date = dateFormatter.parse(json.getString("created_at"))?.time ?: 0L,
                depth = json.getInt("comment_level"),
                parentId = json.optString("parent_comment").toLongOrNull(),
                likes = json.optString("root_id").toLongOrNull(),
                dislikes = null,
                type = json.getString("post_page").toIntOrNull() ?: 1,
                author = LibUser(
                    user.getLong("id"),
                    user.getString("username"),
                    JsonUtils.normalizeUrl(user.getJSONObject("avatar").getString("url")),
                    null,
                ),
                vote = VoteData(votes.getInt("up"), votes.getInt("down"), votes.optString("user").toIntOrNull()),
                relationId = json.getLong("relation_id"),
                quote = json.getString("relation_type"),
                sticky = stickyInfo,
            )
        }
    }
}
