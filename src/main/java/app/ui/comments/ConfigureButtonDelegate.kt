/*
 * Sets up the configure button of a comments item: a click sends action code 1 to the comments
 * view, and a press plays a touch animation with factor 0.96.
 */
package app.ui.comments

import app.adapter.AdapterDelegateScope
import app.ui.binding.CommentsDisabledBinding
import app.comments2.CommentsView
import app.util.animateOnTouch

class ConfigureButtonDelegate(
    private val listener: CommentsView
) : (AdapterDelegateScope<*, *>) -> Unit {

    override fun invoke(scope: AdapterDelegateScope<*, *>) {
        // This cast throws ClassCastException if the scope's binding is any other type.
        val binding = scope.binding as CommentsDisabledBinding
        binding.buttonConfigure.setOnClickListener(ActionClickListener3(listener, 1))
        binding.buttonConfigure.animateOnTouch(0.96f)
    }
}
