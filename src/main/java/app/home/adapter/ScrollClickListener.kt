/*
 * Click listener whose kind chooses one of three actions. Kinds 0 and 1 smoothly scroll a
 * horizontal list's recycler by half its measured width, right or left. Any other kind toggles a
 * comment item between expanded and collapsed.
 */
package app.home.adapter

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.comments.CommentState
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R
import app.ui.binding.ItemDetailsBodyBinding as ExpandableTextBinding
import app.ui.binding.ItemListHorizontalBinding

class ScrollClickListener(private val delegate: AdapterDelegateViewBindingViewHolder<*, *>, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                ((delegate.binding as ItemListHorizontalBinding).recyclerView).let {
                    // Half the measured width: a 1080 px wide list moves 540 px; kind 1 scrolls
                    // the same distance negated.
                    it.smoothScrollBy(((it.measuredWidth * 0.5F).toInt()), 0)
                }
            }

            1 -> {
                ((delegate.binding as ItemListHorizontalBinding).recyclerView).let {
                    it.smoothScrollBy(-((it.measuredWidth * 0.5F).toInt()), 0)
                }
            }

            else -> {
                // Other kinds need the holder's item to be a CommentItem and its binding an
                // ItemDetailsBodyBinding.
                with(delegate) {
                    (item as CommentState.CommentItem).apply {
                        expanded = !expanded
                        with(binding as ExpandableTextBinding) {
                            buttonExpand.text = getString(if (expanded) R.string.collapse else R.string.show_in_full)
                            val collapsed = !expanded
                            // The gradient shows only when the text is collapsed and the expand
                            // button is visible, so expanding always hides it.
                            val visible = if (collapsed) buttonExpand.isVisible else false
                            frameGradient.isGone = !visible
                            // Collapsed text stops at 6 lines, and Int.MAX_VALUE lifts the limit
                            // when expanded.
                            textView.maxLines = if (expanded) Int.MAX_VALUE else 6
                        }
                    }
                }
            }
        }
    }
}
