/*
 * Adjusts the loading row once per holder. The root wraps its content height, and the progress bar
 * gets 36dp of top padding while keeping its other padding.
 */
package ru.zenvavo.ui.preview.details.adapter

import app.ui.binding.LoadingItemBinding
import app.util.ViewEffects
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object LoadingBinder : (a9.a_2<DetailsItem.LoadingItem, LoadingItemBinding>) -> Unit {

    override fun invoke(p1: a9.a_2<DetailsItem.LoadingItem, LoadingItemBinding>) {
        p1.binding.apply {
            // -2 is WRAP_CONTENT; the params are reassigned so the view requests a new layout.
            root.layoutParams = root.layoutParams.apply { height = -2 }
            progressBar.setPadding(
                progressBar.paddingLeft,
                ViewEffects.dpToPxInt(36),
                progressBar.paddingRight,
                progressBar.paddingBottom
            )
        }
    }
}
