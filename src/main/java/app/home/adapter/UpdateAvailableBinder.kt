/*
 * Sets up an update-available row once per created holder. It attaches click listeners to the root
 * and the button and gives each its own touch animation values. TitleBinder is registered to fill
 * the version text on every bind.
 */
package app.home.adapter

import app.ui.binding.UpdateAvailableBinding
import app.util.ViewEffects
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.HomeItem.VersionItem

class UpdateAvailableBinder(
    val callback: HomeCallback,
) : Function1<AdapterDelegateViewBindingViewHolder<VersionItem, UpdateAvailableBinding>, Unit> {

    override fun invoke(viewHolder: AdapterDelegateViewBindingViewHolder<VersionItem, UpdateAvailableBinding>) {
        val binding = viewHolder.binding
        binding.root.setOnClickListener(app.ui.dispatch.ClickDispatcher(15, callback))
        binding.button.setOnClickListener(ItemClickListener(callback, 1))
        ViewEffects.animateOnTouch(binding.root, 0.99f, 0.9f)
        ViewEffects.animateOnTouch(binding.button, 0.97f)
        viewHolder.bind(TitleBinder(viewHolder))
    }
}
