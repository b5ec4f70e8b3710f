/*
 * Inflates the comment row binding without attaching it to the parent, so the RecyclerView can add
 * the returned root itself.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CommentItemBinding

object CommentBindingFactory : Function2<LayoutInflater, ViewGroup, CommentItemBinding> {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): CommentItemBinding {
        return CommentItemBinding.inflate(layoutInflater, parent, false)
    }
}
