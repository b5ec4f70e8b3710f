package notification.ui

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class EmptyBindingInitializer : (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {
    /**
     * Placeholders need no listeners or bind callbacks, so setup does nothing.
     */
    override fun invoke(p: AdapterDelegateViewBindingViewHolder<*, *>) = Unit

    companion object {
        val instance = EmptyBindingInitializer()
    }
}
