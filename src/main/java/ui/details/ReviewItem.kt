/*
 * Declares the row kinds used by the review list. Label and Content override equals and hashCode
 * so that rows with equal fields compare equal, which the diff callback relies on for content
 * checks. Content is nested here but is typed as CommentItem.
 */
package ui.details

import comment.item.CommentItem
import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.review.Review

sealed interface ReviewItem : CommentItem {

    class Label(val title: String) : ReviewItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Compares exact classes, so only another Label with the same title is equal.
            if (javaClass != other?.javaClass) return false

            other as Label

            return title == other.title
        }

        override fun hashCode(): Int {
            return title.hashCode()
        }
    }
    /**
     * Two Content rows are equal when title, pairs, content and attachments all compare equal.
     */
    class Content(
        val title: String,
        val pairs: List<StringPair>?,
        val attachments: List<AttachmentData>?,
        val content: JSONObject
    ) : CommentItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Content) return false

            if (title != other.title) return false
            if (pairs != other.pairs) return false
            if (content != other.content) return false
            return attachments == other.attachments
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            // A null list hashes to 0, which stays consistent with equals, where two nulls are
            // equal.
            result = 31 * result + (pairs?.hashCode() ?: 0)
            result = 31 * result + content.hashCode()
            result = 31 * result + (attachments?.hashCode() ?: 0)
            return result
        }
    }
    /**
     * Has no equals override, so two Review2 instances are equal only when they are the same
     * object.
     */
    class Review2(val review: Review) : ReviewItem
    /**
     * Footer and Spacer are singletons, so each is equal only to itself.
     */
    object Footer : ReviewItem
    object Spacer : ReviewItem
}
