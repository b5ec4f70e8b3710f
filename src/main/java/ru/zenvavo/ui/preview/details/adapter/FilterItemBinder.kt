/*
 * Binds one filter row. For a status filter it shows a one-time guide balloon on the first bind,
 * then styles both text views by the selected flag and fills in the title and value text.
 */
package ru.zenvavo.ui.preview.details.adapter

import androidx.lifecycle.LifecycleOwner
import app.ui.binding.DetailsInfoBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui3.createInfoBalloon
import ru.mangalib.lite.R
import app.client.SettingsStore
import app.util.ViewEffects

class FilterItemBinder(
    private val adapter: a9.a_2<DetailsItem.FilterItem, DetailsInfoBinding>,
    private val flowPreferences: SettingsStore,
    private val lifecycleOwner: LifecycleOwner
) : (List<Any>) -> Unit {

    override fun invoke(p1: List<Any>) {
        adapter.binding.apply {
            // The search guide for the status filter is shown only once.
            if (adapter.item.value.tag == "status" && flowPreferences.store.intPref(0, "guide_preview_filter_search").get() <= 0) {
                // Posting queues the balloon on the view's message loop, so it is shown after the
                // current bind has finished.
                root.post {
                    // The guide points at this row: a long press opens the catalog with the value.
                    root.context.createInfoBalloon(
                        root.context.getString(R.string.guide_preview_filter_search),
                        lifecycleOwner = lifecycleOwner
                    ).showAlignBottom(root)
                }
                // The flag is written right away rather than when the balloon appears, so any
                // later bind of a status row skips the guide.
                flowPreferences.store.intPref(0, "guide_preview_filter_search").set(1)
            }
            // A selected row gets minimum widths of 28dp and 58dp plus the loading_card
            // background, which gives both texts a fixed placeholder shape; an unselected row has
            // no minimum width.
            textTitle.minWidth = if (adapter.item.selected) ViewEffects.dpToPxInt(28) else 0
            textValue.minWidth = if (adapter.item.selected) ViewEffects.dpToPxInt(58) else 0
            if (adapter.item.selected) {
                textTitle.setBackgroundResource(R.drawable.loading_card)
                textValue.setBackgroundResource(R.drawable.loading_card)
            } else {
                // Backgrounds are cleared explicitly because a recycled view keeps whatever the
                // previous row set.
                textTitle.background = null
                textValue.background = null
            }
            textTitle.text = adapter.item.title
            textValue.text = adapter.item.value.title
        }
    }
}
