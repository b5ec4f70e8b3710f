/*
 * Posted runnable that scrolls a section's recycler to its first position. Both kind branches do
 * the same, and each needs the binding to be an ItemSectionBinding.
 */
package app.home.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.ItemSectionBinding

class ScrollToTopRunnable(private val delegate: AdapterDelegateViewBindingViewHolder<*, *>, private val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val binding = delegate.binding as ItemSectionBinding
                // scrollToPosition jumps straight there, without smooth scrolling.
                binding.recyclerView.scrollToPosition(0)
            }

            else -> {
                val binding = delegate.binding as ItemSectionBinding
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }
}
