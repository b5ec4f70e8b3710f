/*
 * Sets up a branch header's show-all button. Clicks go to a ClickHandler built with code 7 and the
 * comments callback, and animateOnTouch is applied with 0.96f and 0.78f.
 */
package app.ui.comments

import app.comments2.CommentsView
import app.ui.binding.BranchHeaderBinding
import app.adapter.AdapterDelegateScope
import app.auth.ClickHandler
import app.util.animateOnTouch

class ShowAllBinder(private val callback: CommentsView) : (AdapterDelegateScope<*, BranchHeaderBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateScope<*, BranchHeaderBinding>) {
        with(holder) {
            val binding = holder.binding
            with(binding.buttonShowAll) {
                setOnClickListener(ClickHandler(7, callback))
                animateOnTouch(0.96f, 0.78f)
            }
        }
    }
}
