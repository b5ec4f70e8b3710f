/*
 * Wires the branch header's show-all button to DelegateClickListener code 0, which needs a
 * SeparatorItem and reports its position and id, and adds a touch animation.
 */
package app.reader.comments

import reader.comments.ClickListener
import app.ui.binding.BranchHeaderBinding
import app.util.animateOnTouch
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class ShowAllButtonBinder(
        private val callback: ClickListener
) : Function1<AdapterDelegateViewBindingViewHolder<*, *>, Unit> {

    override fun invoke(binding: AdapterDelegateViewBindingViewHolder<*, *>) {
        val b = binding.binding as BranchHeaderBinding
        b.buttonShowAll.setOnClickListener(DelegateClickListener(callback, binding, 0))
        b.buttonShowAll.animateOnTouch(0.96f, 0.78f)
    }

}
