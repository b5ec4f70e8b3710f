/*
 * Adds the flagged row's inner rating to the preview arguments under "localVersion" when it is
 * non-null, and otherwise leaves the arguments unchanged.
 */
package app.home.adapter

import app.ui.binding.ItemHomeHistoryBinding
import ui.preview.PreviewFragment.PreviewArgs
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.HomeItem.ItemWithFlag

class LocalVersionBundleWriter(
    val viewHolder: AdapterDelegateViewBindingViewHolder<ItemWithFlag, ItemHomeHistoryBinding>,
) : Function1<PreviewArgs, Unit> {

    override fun invoke(previewArgs: PreviewArgs) {
        // The inner item is asserted non-null when this block runs, not when the click happened.
        val download = viewHolder.item.item!!
        val localVersion = download.rating
        if (localVersion != null) {
            previewArgs.args.putInt("localVersion", localVersion)
        }
    }
}
