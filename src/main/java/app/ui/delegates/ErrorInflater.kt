/*
 * Creates the error row binding through ErrorItemBinding.inflate, passing the inflater and parent
 * unchanged.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ErrorItemBinding

object ErrorInflater : (LayoutInflater, ViewGroup) -> ErrorItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ErrorItemBinding =
        ErrorItemBinding.inflate(inflater, parent)
}
