/*
 * No-op bind block for Loading rows, which show their inflated layout unchanged.
 */
package app.collections.ui

import app.ui.binding.ItemLoadingBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

val EmptyBindingAction: (AdapterDelegateViewBindingViewHolder<CollectionItem.Loading, ItemLoadingBinding>) -> Unit = {}
