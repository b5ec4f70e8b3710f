/*
 * Inflates a CardGridItemBinding without attaching it; the parent only supplies layout params.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CardGridItemBinding

object ItemInflaterLambda : (LayoutInflater, ViewGroup) -> CardGridItemBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup) =
        CardGridItemBinding.inflate(layoutInflater, parent, false)
}
