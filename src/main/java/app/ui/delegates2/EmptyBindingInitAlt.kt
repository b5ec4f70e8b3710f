package app.ui.delegates2

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object EmptyBindingInitAlt : (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {
    /**
     * Does nothing with the holder, for rows that need no setup.
     */
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<*, *>) {}
}
