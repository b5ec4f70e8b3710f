/*
 * Creates the comment row binding with attachToRoot false, which leaves attaching the view to the
 * caller.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CommentItemBinding

object CommentViewFactory : (LayoutInflater, ViewGroup) -> CommentItemBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): CommentItemBinding =
        CommentItemBinding.inflate(layoutInflater, parent, false)
}
