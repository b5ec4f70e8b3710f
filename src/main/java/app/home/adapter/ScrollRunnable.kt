/*
 * Posted runnable with two jobs chosen by kind. Kind 0 scrolls a section's recycler to its first
 * position, which HeaderBinder requests on a payload of 1. Any other kind updates a horizontal
 * list's arrow buttons and switches its width mode once.
 */
package app.home.adapter

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.ItemListHorizontalBinding
import app.ui.binding.ItemSectionBinding

class ScrollRunnable(private val delegate: AdapterDelegateViewBindingViewHolder<*, *>, private val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val binding = delegate.binding as ItemSectionBinding
                binding.recyclerView.scrollToPosition(0)
            }

            else -> {
                (delegate.binding as ItemListHorizontalBinding).apply {
                    // Each arrow shows only while the list can still scroll that way: 1 checks
                    // toward the end and -1 toward the start. At the very start, only the right
                    // arrow shows.
                    buttonRight.isVisible = recyclerView.canScrollHorizontally(1)
                    buttonLeft.isVisible = recyclerView.canScrollHorizontally(-1)
                    // Set once: setting the layout params asks for a new layout, whose end posts
                    // this runnable again.
                    val params = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                    if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT && params.constrainedWidth) return
                    // A constrained wrap-content width lets the list shrink to its content but
                    // never grow past its constraints.
                    recyclerView.layoutParams = (recyclerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        constrainedWidth = true
                    }
                }
            }
        }
    }
}
