/*
 * Supplies ButtonItemBinding inflation as a function value, forwarding the inflater and parent
 * unchanged.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ButtonItemBinding

object CommentItemBinder : (LayoutInflater, ViewGroup) -> ButtonItemBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ButtonItemBinding =
        ButtonItemBinding.inflate(layoutInflater, parent)
}
