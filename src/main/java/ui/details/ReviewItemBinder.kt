/*
 * Fills a review card from the Review2 held by the adapter scope: it sets text fields, a category
 * icon with a theme-resolved tint, and the cover image loaded through Glide. The payloads argument
 * is never read, so every call rebinds all views. This includes the Unit payload that the diff
 * callback sends.
 */
package ui.details

import android.content.res.ColorStateList
import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemReviewBinding
import app.util.ImageOptions
import app.util.ImageRequestListener
import app.util.ThemeUtils
import com.bumptech.glide.Glide
import app.util.Formats
import richtext.RichTextFormatter
import ru.mangalib.lite.R
import ui.details.ReviewItem.Review2

class ReviewItemBinder(val item: AdapterDelegateScope<Review2, ItemReviewBinding>,
                       val formatter: RichTextFormatter) : Function1<List<Any?>, Unit> {
    override fun invoke(payloads: List<Any?>) {
        with(item.binding) {
            textViewTitle.text = item.item.review.text
            textViewDesc.text = formatter.buildFromJson(item.item.review.metadata)
            // kind and category are pairs: second is the text shown, and first is the key matched
            // below.
            textViewType.text = item.item.review.kind.second
            textViewEvaluation.text = item.item.review.category.second
            textViewViews.text = item.item.review.upVotes.toString()
            textViewVotes.text = item.item.review.votes.upvotes.toString()
            textViewDate.text = Formats.date(item.item.review.updatedAt)
            imageViewEvaluation.also { imageView ->
                val resId = when(item.item.review.category.first) {
                    "positive" -> R.drawable.ic_face_smile
                    "negative" -> R.drawable.ic_face_frown
                    else -> R.drawable.ic_face_meh
                }
                imageView.setImageResource(resId)
                // The tint follows the same keys, falling back to the secondary text color
                // attribute.
                val color = when(item.item.review.category.first) {
                    "positive" -> R.attr.green
                    "negative" -> R.attr.red
                    else -> R.attr.textColorSecondary
                }
                // The theme attribute is resolved to a color in this item's context and applied as
                // a single-color tint.
                imageView.imageTintList = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(item.context, color))
            }
            // The main request loads headline, or media.imageUrl when headline is null. The
            // thumbnail request loads media.imageUrl and is shown until the main image arrives.
            // Both requests use the same placeholder and listener type. Loading into the view
            // replaces any earlier request for that view.
            Glide.with(imageView)
                .load(item.item.review.headline ?: item.item.review.media.imageUrl)
                .placeholder(R.drawable.placeholder_card)
                .thumbnail(Glide.with(imageView)
                    .load(item.item.review.media.imageUrl)
                    .placeholder(R.drawable.placeholder_card)
                    .apply(ImageOptions.create())
                    .fitCenter()
                    .addListener(ImageRequestListener(imageView)))
                .fitCenter()
                .addListener(ImageRequestListener(imageView))
                .into(imageView)
        }
    }
}
