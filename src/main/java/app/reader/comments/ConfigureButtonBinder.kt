package app.reader.comments

import databinding.ConfigureButtonBinding
import reader.comments.ClickListener
import util.animateOnTouch

class ConfigureButtonBinder(
    private val configureCallback: ClickListener,
) : (a9.a_2<Any, ConfigureButtonBinding>) -> Unit {
    override fun invoke(holder: a9.a_2<Any, ConfigureButtonBinding>) {
        holder.b.apply {
            // setOnClickListener replaces any earlier listener, so rebinding a holder does not
            // stack clicks.
            buttonConfigure.setOnClickListener { configureCallback.onClick() }
            buttonConfigure.animateOnTouch(0.96f)
        }
    }
}
