package app.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/**
 * The holder a view-binding delegate hands to its initializer block: the binding, the bound item,
 * the context and the bind and recycle hooks. The callers in many packages name it so.
 */
typealias AdapterDelegateScope<I, V> = AdapterDelegateViewBindingViewHolder<I, V>
