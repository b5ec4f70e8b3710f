/*
 * Turns a comment feed event into a CommentEvent whose only team entry is the commenter's
 * username. The Comment comes from the "comment" object if there is one, or otherwise from the
 * comm_id query parameter of the event's "link". The target relation is parsed from the comment's
 * "relation" object by CommentRoute.RelationParser when both the relation and its type are
 * present. Otherwise it is derived from the link path, which gives a manga or a chapter relation.
 */
package app.feed.parsers

import android.net.Uri
import events.CommentEvent
import events.Event
import java.text.SimpleDateFormat
import org.json.JSONObject
import app.client.routes.CommentRoute
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.client.model.relation.ChapterRelation
import ru.zenvavo.client.model.relation.CommentRelation
import ru.zenvavo.client.model.relation.MediaRelation
import json.JsonUtils
import content2.SourceTypes

/** Разбирает событие, связанное с комментарием. */
class CommentEventParser : EventParser() {

    override fun parse(jsonObject: JSONObject, format: SimpleDateFormat): Event {
        val data = jsonObject.getJSONObject("data")
        val teams = ArrayList<String>()
        val jsonUser = data.getJSONObject("user")

        // The avatar URL is made absolute only when an avatar object with a url exists; otherwise
        // it is null.
        val user = LibUser(
            jsonUser.getLong("id"),
            jsonUser.getString("username"),
            jsonUser.optJSONObject("avatar")
                ?.let { JsonUtils.optStringOrNull("url", it) }
                ?.let { JsonUtils.toAbsoluteUrl(it) },
            null
        )

        teams.add(user.username)

        val jsonComment = data.optJSONObject("comment")

        // If a comment object is present, relation_type is required and its absence throws
        // JSONException.
        val relationType: String? = jsonComment?.getString("relation_type")
        val jsonRelation: JSONObject? = jsonComment?.optJSONObject("relation")
        val link = JsonUtils.optStringOrNull("link", data)
        val uri: Uri? = if (link != null) Uri.parse(link) else null

        // The page defaults to 1 both when post_page is missing and when there is no comment
        // object; the same value is passed to the relation parser.
        val postPage = if (jsonComment != null) jsonComment.optInt("post_page", 1) else 1

        val comment: Comment? = if (jsonComment == null) {
            // Без объекта комментария его id берётся из ссылки
            val commId = uri?.getQueryParameter("comm_id")?.toLongOrNull()

            if (commId != null) {
                // The link carries no relation, so the relation type is fixed to "manga" and the
                // relation id to -1.
                Comment(commId, user = user, relationType = "manga", relationId = -1L)
            } else {
                null
            }
        } else {
            val commentId = jsonComment.getLong("id")
            val rootId = JsonUtils.optStringOrNull("root_id", jsonComment)?.toLongOrNull()
            val relationType = jsonComment.getString("relation_type")
            val relationId = jsonComment.getLong("relation_id")

            Comment(commentId, rootId = rootId, postPage = postPage, user = user, relationType = relationType, relationId = relationId)
        }

        // Both the relation object and its type are needed to parse the relation directly;
        // otherwise the link is used.
        val target: CommentRelation? = if (jsonRelation != null && relationType != null) {
            CommentRoute.RelationParser.parseRelation(jsonRelation, relationType, postPage)
        } else if (uri != null) {
            // Ссылка вида /<slug>/v<том>/c<глава>
            val mangaSlug = uri.pathSegments.firstOrNull()
            val volume = uri.pathSegments?.getOrNull(1)
            val chapter = uri.pathSegments?.getOrNull(2)

            // A path whose first segment is "news" produces no target, and so does an empty path.
            if (mangaSlug != null && mangaSlug != "news") {
                // The media source is the default source type and its id is -1 because the link
                // only gives the slug.
                val media = Media(slugUrl = mangaSlug, model = "manga", source = SourceTypes.defaultSourceType.id, id = -1L)

                if (volume != null && chapter != null) {
                    val page = uri.getQueryParameter("page")?.toIntOrNull() ?: 1
                    // For example, "/slug/v2/c15?page=3&bid=4" gives Chapter(-1, "2", "15",
                    // progress 3) in a ChapterRelation with branch 4. A missing page gives 1, and
                    // a non-numeric bid gives null.
                    val item = Chapter(-1L, volume.removePrefix("v"), chapter.removePrefix("c"), progress = page)
                    val branchId = uri.getQueryParameter("bid")
                    ChapterRelation(media, item, branchId?.toLongOrNull())
                } else {
                    // A path without both volume and chapter segments points at the title itself.
                    MediaRelation(media)
                }
            } else {
                null
            }
        } else {
            null
        }

        val id = jsonObject.getLong("id")
        val content = jsonObject.getJSONObject("content")
        val createdAt = format.parse(jsonObject.getString("created_at"))?.time ?: 0L

        return CommentEvent(id, content, createdAt, teams.toSet(), comment, target)
    }
}
