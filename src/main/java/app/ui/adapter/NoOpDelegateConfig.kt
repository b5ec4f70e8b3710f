/*
 * Holder configuration function that does nothing, for adapter delegates whose view-binding
 * holders need no setup.
 */
package app.ui.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object NoOpDelegateConfig : (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {

    override fun invoke(
        holder: AdapterDelegateViewBindingViewHolder<*, *>
    ) = Unit
}
