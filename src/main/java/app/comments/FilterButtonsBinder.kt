/*
 * Wires the header row: tapping the title area or the search button opens the fragment's media
 * search, the title button gets a ClickActionListener tied to this holder, and FilterBinder is
 * registered to fill the row from its PageState.
 */
package app.comments

import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemUserCommentHeaderBinding
import comments.UserCommentsFragment

class FilterButtonsBinder(userComments: UserCommentsFragment) :
  Function1<AdapterDelegateScope<CommentState.PageState, ItemUserCommentHeaderBinding>, Unit> {

  private val presenter = userComments

  override fun invoke(holder: AdapterDelegateScope<CommentState.PageState, ItemUserCommentHeaderBinding>) {
    val binding = holder.binding
    binding.layoutTitle.setOnClickListener { presenter.openMediaSearch() }
    binding.buttonSearchTitle.setOnClickListener { presenter.openMediaSearch() }
    binding.buttonTitle.setOnClickListener(ClickActionListener(holder, presenter))
    holder.bind(FilterBinder(holder))
  }
}
