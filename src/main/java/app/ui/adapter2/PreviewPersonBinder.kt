/*
 * Inflates the person preview card and binds six child views, looked up in a fixed order: more
 * card, image, images layout, main text, more text and secondary text. Each lookup runs only after
 * the one before it succeeded, so the first missing view ends the chain and its id is the one
 * reported.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import ru.mangalib.lite.R
import app.ui.binding.PreviewPersonBinding

@Suppress("unused")
object PreviewPersonBinder : Function2<LayoutInflater, ViewGroup, PreviewPersonBinding> {
  override fun invoke(p1: LayoutInflater, p2: ViewGroup): PreviewPersonBinding {
    // attachToRoot is false; the caller adds the card to the parent.
    val view = p1.inflate(R.layout.item_preview_person, p2, false)
    // id of the view that is looked up next, reported if it is missing
    var id = R.id.cardView_more
    val moreCard = z0_2.G(R.id.cardView_more, view) as MaterialCardView?
    if (moreCard != null) {
      id = R.id.imageView
      val imageView = z0_2.G(R.id.imageView, view) as ShapeableImageView?
      if (imageView != null) {
        id = R.id.linearLayout_images
        val imagesLayout = z0_2.G(R.id.linearLayout_images, view) as LinearLayout?
        if (imagesLayout != null) {
          id = R.id.textView
          val textView = z0_2.G(R.id.textView, view) as TextView?
          if (textView != null) {
            id = R.id.textView_more
            val moreText = z0_2.G(R.id.textView_more, view) as TextView?
            if (moreText != null) {
              id = R.id.textView_secondary
              val secondaryText = z0_2.G(R.id.textView_secondary, view) as TextView?
              if (secondaryText != null) {
                // The layout root must itself be a MaterialCardView; the binding keeps it
                // alongside the separate cardView_more child.
                return PreviewPersonBinding(
                  view as MaterialCardView, moreCard, imageView, imagesLayout, textView, moreText, secondaryText
                )
              }
            }
          }
        }
      }
    }
    // For example, if imageView and linearLayout_images are found but textView is not, id was last
    // set to R.id.textView, so the message names that resource and the later views are never
    // checked.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
