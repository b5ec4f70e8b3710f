/*
 * Adds no behaviour to the loading view holder, so the inflated layout is shown unchanged.
 */
package app.ui.adapter

import app.ui.binding.LoadingItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

val EmptyDelegate: AdapterDelegateViewBindingViewHolder<BanItem.Footer, LoadingItemBinding>.() -> Unit = {}
