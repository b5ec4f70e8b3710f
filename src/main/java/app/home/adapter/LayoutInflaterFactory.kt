/*
 * Inflates an ErrorItemBinding with the given inflater and parent, delegating entirely to the
 * binding's own inflate method.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ErrorItemBinding

object LayoutInflaterFactory : (LayoutInflater, ViewGroup) -> ErrorItemBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): ErrorItemBinding = ErrorItemBinding.inflate(layoutInflater, parent)
}
