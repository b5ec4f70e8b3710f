/*
 * Runs once for each created error-row holder. It wires the retry button to an ExpandClickListener
 * in its notification-error mode (id 0), gives both buttons the same 0.97f touch animation, and
 * registers ErrorBinder to run on every bind.
 */
package notification.ui

import app.ui.binding.ErrorItemBinding
import app.util.animateOnTouch
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ui.util.BackPressHandler

class ErrorDelegateSetup(private val listener: BackPressHandler) : (AdapterDelegateViewBindingViewHolder<NotificationItem.ExpandableItem, ErrorItemBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<NotificationItem.ExpandableItem, ErrorItemBinding>) {
        val binding = holder.binding
        binding.buttonRetry.setOnClickListener(ExpandClickListener(holder, listener, 0))
        binding.buttonRetry.animateOnTouch(0.97f)
        binding.buttonDownloads.animateOnTouch(0.97f)
        holder.bind(ErrorBinder(holder))
    }
}
