/*
 * Sets up a weekly-top-user view holder once, wiring its row click and registering
 * ChapterItemBinder for each bind.
 */
package app.home.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.WeeklyTopUserItem
import app.ui.binding.ActiveUserBinding

class ClickDelegateConfigurer(private val callback: HomeCallback) :
    Function1<AdapterDelegateViewBindingViewHolder<WeeklyTopUserItem, ActiveUserBinding>, Unit> {
    override fun invoke(
        p1: AdapterDelegateViewBindingViewHolder<WeeklyTopUserItem, ActiveUserBinding>
    ) {
        // The item is read at click time, so a recycled holder opens whichever user it shows then.
        p1.binding.root.setOnClickListener { callback.openProfile(p1.item.user) }
        p1.bind(ChapterItemBinder(p1))
    }

}
