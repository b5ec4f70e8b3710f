/*
 * Sets up a media card from an a_2 holding a CatalogItem.MediaItem2 and a CardGridItemBinding. The
 * root click goes to CallbackClickDispatcher with type 0, and the lambda given to bind fills the
 * type, title, rating, view count, bookmark folder and cover. The rating string is parsed once,
 * and that number drives both the dash rule and the badge color.
 */
package app.ui.delegates2

import a9.a_2
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.view.isVisible
import app.catalog.item.CatalogItem
import app.detail.MediaActionsListener
import app.ui.binding.CardGridItemBinding
import app.util.ViewEffects
import app.util.Formats
import images.ImageLoader
import ru.mangalib.lite.R

class MangaItemBinder constructor(private val listener: MediaActionsListener) :
    (a_2<*, *>) -> Unit {

    override fun invoke(holder: a_2<*, *>) {
        val typedHolder = holder as a_2<CatalogItem.MediaItem2, CardGridItemBinding>
        typedHolder.binding.root.setOnClickListener(CallbackClickDispatcher(listener, typedHolder, 0))
        typedHolder.bind {
            typedHolder.binding.run {
                val media = typedHolder.item.media

                // The rating is parsed as a float, then truncated: "7.8" gives 7, "0.0" gives 0
                // and so a dash, and text that does not parse gives null and is shown unchanged.
                val rating = media.rating.toFloatOrNull()?.let { it.toInt() }

                textType.text = media.type
                // A parsed rating of zero or less is shown as a dash
                textRating.text = if (rating != null && rating <= 0) "—" else media.rating
                textTitle.text = media.name

                // An index of -1 hides the count; any other index is shown beside a white eye icon
                // 13 dp square.
                textViewCard.isVisible = typedHolder.item.index != -1
                if (typedHolder.item.index != -1) {
                    val icon = typedHolder.getDrawable(R.drawable.ic_eye)?.apply {
                        setBounds(0, 0, ViewEffects.dpToPxInt(13), ViewEffects.dpToPxInt(13))
                        setTint(Color.WHITE)
                    }

                    // setCompoundDrawables draws with the bounds set above, not the drawable's own
                    // size.
                    textViewCard.setCompoundDrawables(icon, null, null, null)
                    textViewCard.compoundDrawablePadding = ViewEffects.dpToPxInt(5)

                    textViewCard.text = typedHolder.item.index.toString()
                }

                frameLayoutBookmark.isVisible = media.folder != null
                textBookmark.text = media.folder?.name
                media.folder?.also {
                    textBookmark.backgroundTintList = ColorStateList.valueOf(it.color)
                    textBookmark.setTextColor(it.textColor)
                }

                // A null rating clears the badge tint, so no color from an earlier bind remains.
                rating?.also {
                    textRating.backgroundTintList = ColorStateList.valueOf(
                        Formats.ratingColor(typedHolder.context, it)
                    )
                } ?: run { textRating.backgroundTintList = null }

                ImageLoader.load(media.imageUrl, imageView)
            }

        }

    }
}
