/*
 * Wires the configure button of a holder with ConfigureButtonBinding: a click calls
 * configureCallback.onClick(), and animateOnTouch is attached with 0.96f. The item type is
 * star-projected, so no item data is read.
 */
package app.reader.comments

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import databinding.ConfigureButtonBinding
import reader.comments.ClickListener
import app.util.animateOnTouch

class ConfigureButtonBinder(
    private val configureCallback: ClickListener,
) : (AdapterDelegateViewBindingViewHolder<*, ConfigureButtonBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<*, ConfigureButtonBinding>) {
        holder.binding.apply {
            buttonConfigure.setOnClickListener { configureCallback.onClick() }
            buttonConfigure.animateOnTouch(0.96f)
        }
    }
}
