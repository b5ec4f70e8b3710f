/*
 * Compares CommentState entries for DiffUtil: entries of different runtime classes never match,
 * comment entries match by id and target, page entries all count as one item, and other states
 * fall back to equality. For comment and page entries a Unit payload is returned, so a content
 * change reaches the binder as a partial update rather than a full replacement.
 */
package app.comments

import androidx.recyclerview.widget.DiffUtil
import ru.zenvavo.client.model.relation.ChapterRelation
import ru.zenvavo.client.model.relation.MediaRelation

class CommentDiffCallback : DiffUtil.ItemCallback<CommentState>() {

  override fun areContentsTheSame(oldItem: CommentState, newItem: CommentState): Boolean {
    return if (oldItem.javaClass != newItem.javaClass) {
      false
    } else oldItem == newItem
  }

  override fun areItemsTheSame(oldItem: CommentState, newItem: CommentState): Boolean {
    if (oldItem.javaClass != newItem.javaClass) return false
    return if (oldItem is CommentState.CommentItem && newItem is CommentState.CommentItem) {
      // A comment is identified by its id plus its target: the title id for MediaRelation, or the
      // chapter and branch ids for ChapterRelation.
      val oldRelation = oldItem.relation
      val newRelation = newItem.relation
      if (newRelation is MediaRelation && oldRelation is MediaRelation) {
        oldRelation.media.id == newRelation.media.id && oldItem.comment.id == newItem.comment.id
      } else if (newRelation is ChapterRelation && oldRelation is ChapterRelation) {
        oldRelation.chapter.id == newRelation.chapter.id && oldRelation.branchId == newRelation.branchId && oldItem.comment.id == newItem.comment.id
      } else {
        // Relations of differing or other kinds fall back to the comment id alone.
        oldItem.comment.id == newItem.comment.id
      }
    } else if (oldItem is CommentState.PageState && newItem is CommentState.PageState) {
      // Any two page states match, so a changed page state updates the existing row instead of
      // replacing it.
      true
    } else {
      oldItem == newItem
    }
  }

  override fun getChangePayload(oldItem: CommentState, newItem: CommentState): Any? {
    return if (oldItem is CommentState.CommentItem && newItem is CommentState.CommentItem || oldItem is CommentState.PageState && newItem is CommentState.PageState) {
      Unit
    } else {
      null
    }
  }
}
