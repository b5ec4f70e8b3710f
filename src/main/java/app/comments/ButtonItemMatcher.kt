/*
 * Matches adapter items that are CommentState.PageState, ignoring the list and position arguments.
 */
package app.comments

class ButtonItemMatcher : Function3<Any?, List<*>, Int, Boolean> {

  override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
    return item is CommentState.PageState
  }
}
