/*
 * Binds Divider rows that use the loading layout: on each bind the row becomes only as tall as its
 * content, and the progress bar's top padding is set to 36 dp while its other padding is kept.
 */
package app.ui.chapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LoadingItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.chapters.ChapterItem
import app.util.ViewEffects

internal object BranchDelegateInit : (a9.a_2<ChapterItem.Divider, LoadingItemBinding>) -> Unit by { holder ->
    holder.bind {
        with(holder.binding) {
            (root.layoutParams as RecyclerView.LayoutParams).height = ViewGroup.LayoutParams.WRAP_CONTENT
            progressBar.setPadding(
                progressBar.paddingLeft,
                ViewEffects.dpToPxInt(36),
                progressBar.paddingRight,
                progressBar.paddingBottom
            )
        }
    }
}
