// Fill for a name no registry serves: the first commit names adapterdelegates4's view-binding holder so.
// It hands on to the library's class.
package a9

typealias a_2<I, V> = com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder<I, V>
