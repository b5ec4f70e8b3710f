/*
 * Refills a media card from its item when it is bound, ignoring payloads. A selected item is drawn
 * as a placeholder: fixed-size title and subtitle boxes with the loading_card background and no
 * type line. An unselected item shows its media's name and type, plus the chapter number for an
 * UpdateItem.
 */
package app.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.updateLayoutParams

import app.adapter.AdapterDelegateScope
import images.ImageLoader
import home.items.HomeItem
import home.items.UpdateItem
import ru.mangalib.lite.R
import app.util.dpToPxInt
import app.ui.binding.CardItemBinding

class DetailsBinder(
    private val adapterHolder: AdapterDelegateScope<HomeItem.MediaItem2, CardItemBinding>
): (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        adapterHolder.binding.run {
            textViewSubtitle.background = if (adapterHolder.item.selected) {
                adapterHolder.getDrawable(R.drawable.loading_card)
            } else null
            textViewTitle.background = if (adapterHolder.item.selected) {
                adapterHolder.getDrawable(R.drawable.loading_card)
            } else null
            textViewType.visibility = if (adapterHolder.item.selected) View.GONE else View.VISIBLE
            // When selected, the title box is 112dp and the subtitle box 56dp. Otherwise both fill
            // the parent width.
            textViewTitle.updateLayoutParams<ViewGroup.LayoutParams> {
                width = if (adapterHolder.item.selected) dpToPxInt(112) else ViewGroup.LayoutParams.MATCH_PARENT
            }
            textViewSubtitle.updateLayoutParams<LinearLayout.LayoutParams> {
                width = if (adapterHolder.item.selected) dpToPxInt(56) else ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Only UpdateItem sets the type text. Other items keep their old text, but the line is
            // hidden just below.
            when (val item = adapterHolder.item) {
                is UpdateItem -> {
                    textViewType.text = adapterHolder.getString(R.string.chapter, item.chapter.number)
                }
            }
            textViewType.visibility = if (!adapterHolder.item.selected && adapterHolder.item is UpdateItem) View.VISIBLE else View.GONE
            textViewSubtitle.text = adapterHolder.item.media?.type
            textViewTitle.text = adapterHolder.item.media?.name
            // Selected cards get a fixed 20dp bottom padding. Unselected ones defer it to a
            // pre-draw listener, because the title's line count isn't known until layout.
            if (adapterHolder.item.selected) {
                linearLayout.let { layout ->
                    layout.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, dpToPxInt(20))
                }
            } else textViewTitle.viewTreeObserver.addOnPreDrawListener(LineCountPaddingListener(this))

            // No image load starts when the item has no media.
            adapterHolder.item.media?.let { media ->
                ImageLoader.load(media.imageUrl, imageViewManga)
            }
        }
    }

}
