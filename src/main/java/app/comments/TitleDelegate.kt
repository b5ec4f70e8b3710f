/*
 * Sets up a label row by registering TitleBinder, which fills it from its MessageState.
 */
package app.comments

import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding

object TitleDelegate : Function1<AdapterDelegateScope<CommentState.MessageState, ItemLabelBinding>, Unit> {

  override fun invoke(holder: AdapterDelegateScope<CommentState.MessageState, ItemLabelBinding>) {
    holder.bind(TitleBinder(holder))
  }
}
