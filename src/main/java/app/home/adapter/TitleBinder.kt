/*
 * On every bind, copies the VersionItem's version string into the version text view; the payload
 * list is ignored.
 */
package app.home.adapter

import app.ui.binding.UpdateAvailableBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.HomeItem.VersionItem

class TitleBinder(
    val viewHolder: AdapterDelegateViewBindingViewHolder<VersionItem, UpdateAvailableBinding>,
) : Function1<List<*>, Unit> {

    override fun invoke(it: List<*>) {
        viewHolder.binding.textViewVersion.text = viewHolder.item.version
    }
}
