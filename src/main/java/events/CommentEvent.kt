package events

import org.json.JSONObject
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.relation.CommentRelation

/** A comment entry: the comment (when known) and the page it was left on. */
class CommentEvent(
    id: Long, content: JSONObject, createdAt: Long, val teams: Set<String>, val comment: Comment?, val target: CommentRelation?
) : Event(id, content, createdAt)
