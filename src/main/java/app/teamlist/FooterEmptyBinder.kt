/*
 * A bind step for any holder that does nothing, so footer rows get no setup.
 */
package app.teamlist

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object FooterEmptyBinder: (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {
    override fun invoke(p1: AdapterDelegateViewBindingViewHolder<*, *>) {

    }
}
