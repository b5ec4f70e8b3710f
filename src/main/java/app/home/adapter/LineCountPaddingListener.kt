/*
 * One-shot pre-draw hook that sets a card's bottom padding from its laid-out title: 20dp when the
 * title fits on one line, and none when it wraps.
 */
package app.home.adapter

import android.view.ViewTreeObserver

import app.util.dpToPxInt

import app.ui.binding.CardItemBinding

class LineCountPaddingListener(private val binding: CardItemBinding): ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Unregisters itself first, so each registration adjusts the padding only once.
        binding.textViewTitle.viewTreeObserver.removeOnPreDrawListener(this)
        binding.linearLayout.let { layout ->
            val bottom = if (binding.textViewTitle.lineCount <= 1) {
                dpToPxInt(20)
            } else {
                0
            }
            layout.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, bottom)
        }
        return true
    }

}
