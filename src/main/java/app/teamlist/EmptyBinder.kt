/*
 * A bind step for any holder type that does nothing, for rows needing no setup.
 */
package app.teamlist

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object EmptyBinder: (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {
    override fun invoke(p1: AdapterDelegateViewBindingViewHolder<*, *>) {

    }
}
