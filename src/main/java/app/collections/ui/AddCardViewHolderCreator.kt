/*
 * Inflates the add-card item layout without attaching it to the parent and wraps its root in a
 * FrameBinding.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.FrameBinding
import ru.mangalib.lite.R

object AddCardViewHolderCreator : (LayoutInflater, ViewGroup) -> FrameBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): FrameBinding {
        val view = layoutInflater.inflate(R.layout.item_card_add, parent, false)
            ?: throw NullPointerException("rootView")
        // Throws ClassCastException unless the layout's root view is a FrameLayout.
        return FrameBinding(view as FrameLayout)
    }
}
