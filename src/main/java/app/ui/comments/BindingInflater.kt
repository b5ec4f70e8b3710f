/*
 * Inflates a ButtonItemBinding into the given parent; the CommentEntryItem delegate uses it as its
 * view-binding factory.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ButtonItemBinding

object BindingInflater : (LayoutInflater, ViewGroup) -> ButtonItemBinding {

    override operator fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ButtonItemBinding {
        return ButtonItemBinding.inflate(layoutInflater, parent)
    }
}
