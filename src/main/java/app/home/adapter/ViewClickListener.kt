/*
 * Opens the collection of a CollectionItem holder when type is 0, and the user profile of a
 * WeeklyTopUserItem holder for any other type.
 */
package app.home.adapter

import android.view.View
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.CollectionItem
import home.items.WeeklyTopUserItem

/**
 * Click listener shared by two item kinds; [type] selects which one is handled.
 */
class ViewClickListener(
    private val type: Int,
    private val holder: AdapterDelegateViewBindingViewHolder<*, *>,
    private val callback: HomeCallback,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // If type does not match the holder's item kind, the click fails with
                // ClassCastException.
                val item = holder.item as CollectionItem
                callback.openCollection(item.collection)
            }
            else -> {
                val item = holder.item as WeeklyTopUserItem
                callback.openProfile(item.user)
            }
        }
    }
}
