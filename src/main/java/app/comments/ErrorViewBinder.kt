/*
 * Wires an error row: retry clicks go to the fragment through ExpandClickListener, and
 * ErrorStateBinder is registered as the holder's bind step that fills the row from its
 * ProgressState.
 */
package app.comments

import app.adapter.AdapterDelegateScope
import app.ui.binding.ErrorItemBinding
import comments.UserCommentsFragment
import notification.ui.ExpandClickListener

class ErrorViewBinder(userComments: UserCommentsFragment) :
  Function1<AdapterDelegateScope<CommentState.ProgressState, ErrorItemBinding>, Unit> {

  private val clickHandler = userComments

  override fun invoke(holder: AdapterDelegateScope<CommentState.ProgressState, ErrorItemBinding>) {
    holder.binding.buttonRetry.setOnClickListener(ExpandClickListener(holder, clickHandler, 1))
    holder.bind(ErrorStateBinder(holder))
  }
}
