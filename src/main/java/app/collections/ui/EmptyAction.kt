/*
 * No-op bind block for Divider rows; their inflated layout needs no item data.
 */
package app.collections.ui

import app.ui.binding.ItemStateErrorBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

val EmptyAction: (AdapterDelegateViewBindingViewHolder<CollectionItem.Divider, ItemStateErrorBinding>) -> Unit = {}
