package app.comments

import androidx.recyclerview.widget.DiffUtil
import app.model.link.ChapterItem
import app.model.link.MangaTarget

class CommentDiffCallback : DiffUtil.ItemCallback<CommentState>() {

  override fun areContentsTheSame(oldItem: CommentState, newItem: CommentState): Boolean {
    return if (oldItem.javaClass != newItem.javaClass) {
      false
    } else oldItem == newItem
  }

  /**
   * Items of different classes are never treated as the same entry.
   */
  override fun areItemsTheSame(oldItem: CommentState, newItem: CommentState): Boolean {
    if (oldItem.javaClass != newItem.javaClass) return false
    return if (oldItem is CommentState.CommentItem && newItem is CommentState.CommentItem) {
      // A comment is identified by its id plus its target: the manga id for MangaTarget, or the
      // chapter and branch ids for ChapterItem.
      if (newItem.user is MangaTarget && oldItem.user is MangaTarget) {
        oldItem.user.manga.id == newItem.user.manga.id && oldItem.comment.id == newItem.comment.id
      } else if (newItem.user is ChapterItem && oldItem.user is ChapterItem) {
        oldItem.user.chapter.id == newItem.user.chapter.id && oldItem.user.branch.id == newItem.user.branch.id && oldItem.comment.id == newItem.comment.id
      } else {
        // Mixed or other targets fall back to comment id alone.
        oldItem.comment.id == newItem.comment.id
      }
    } else if (oldItem is CommentState.PageState && newItem is CommentState.PageState) {
      // Any two PageState items are the same entry, so changes update it in place.
      true
    } else {
      oldItem == newItem
    }
  }

  override fun getChangePayload(oldItem: CommentState, newItem: CommentState): Any? {
    // Unit for comments and page headers requests a partial rebind; null for everything else.
    return if (oldItem is CommentState.CommentItem && newItem is CommentState.CommentItem || oldItem is CommentState.PageState && newItem is CommentState.PageState) {
      Unit
    } else {
      null
    }
  }
}
