/*
 * Matches adapter items that are CommentState.ProgressState, ignoring list and position.
 */
package app.comments

class ErrorItemMatcher : Function3<Any?, List<*>, Int, Boolean> {

  override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
    return item is CommentState.ProgressState
  }
}
