/*
 * Matches adapter items that are CommentState.IdleState, ignoring list and position.
 */
package app.comments

class HeaderItemMatcher : Function3<Any?, List<*>, Int, Boolean> {

  override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
    return item is CommentState.IdleState
  }
}
