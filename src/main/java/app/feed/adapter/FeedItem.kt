/*
 * Defines the three kinds of entry a feed list holds: section headers, posts and categories. The
 * sealed interface lets a `when` over them be exhaustive. Each kind writes equals and hashCode
 * field by field, and FeedItemDiffCallback relies on these to tell whether a row's content
 * changed. A post may carry its CategoryItem, whose badgeId PostItemBinder reads to choose the
 * row's indent.
 */
package app.feed.adapter

import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.media.VoteData

sealed interface FeedItem {

    /**
     * Headers have no id, so two headers are equal exactly when their labels match.
     */
    class HeaderItem(
        val label : String
    ) : FeedItem
    {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is HeaderItem) {
                return false
            }
            if (label != other.label) {
                return false
            }
            return true
        }

        override fun hashCode() = label.hashCode()

    }


    /**
     * vote is a var, so a post's equality and hash follow its current vote. category takes no part
     * in either.
     */
    class PostItem(
        val id : Long,
        val title : String,
        val text : String,
        val json : JSONObject?,
        val attachments : List<AttachmentData>?,
        var vote : VoteData,
        val category: CategoryItem?
    ) : FeedItem
    {
			override fun equals(other: Any?): Boolean {
				if (this === other) {
					return true
				}
				if (other !is PostItem) {
					return false
				}
				if (id != other.id) {
					return false
				}
				if (title != other.title) {
					return false
				}
				if (text != other.text) {
					return false
				}
				// JSONObject does not override equals, so this compares references: two posts
				// parsed separately from the same JSON text are unequal.
				if (json != other.json) {
					return false
				}
				if (attachments != other.attachments) {
					return false
				}
				if (vote != other.vote) {
					return false
				}
				return true
			}

			override fun hashCode(): Int {
				var result = id.hashCode()
				result = result * 31 + title.hashCode()
				result = result * 31 + text.hashCode()
				// json and attachments are nullable, and Kotlin's hashCode on a null receiver
				// yields 0.
				result = result * 31 + json.hashCode()
				result = result * 31 + attachments.hashCode()
				result = result * 31 + vote.hashCode()
				return result
			}
    }


	/**
	 * Equality covers all four fields, so a changed postsCount or badgeId marks the category's
	 * content as changed.
	 */
	class CategoryItem(
		val id: Long,
		val name: String,
		val postsCount: Int,
		val badgeId: Long?,
	) : FeedItem {
		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is CategoryItem) {
				return false
			}
			if (id != other.id) {
				return false
			}
			if (name != other.name) {
				return false
			}
			if (postsCount != other.postsCount) {
				return false
			}
			if (badgeId != other.badgeId) {
				return false
			}
			return true
		}

		override fun hashCode(): Int {
			var result = id.hashCode()
			result = result * 31 + name.hashCode()
			result = result * 31 + postsCount.hashCode()
			result = result * 31 + badgeId.hashCode()
			return result
		}
	}
}
