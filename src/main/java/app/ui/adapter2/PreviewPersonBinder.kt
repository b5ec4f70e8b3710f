package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import ru.mangalib.lite.R
import app.ui.binding.PreviewPersonBinding

@Suppress("unused")
object PreviewPersonBinder : Function2<LayoutInflater, ViewGroup, PreviewPersonBinding> {
  override fun invoke(p1: LayoutInflater, p2: ViewGroup): PreviewPersonBinding {
    val view = p1.inflate(R.layout.item_preview_person, p2, false)
    // id of the view that is looked up next, reported if it is missing
    var id = R.id.cardView_more
    val moreCard = ViewBindings.findChildViewById<View>(view, R.id.cardView_more) as MaterialCardView?
    if (moreCard != null) {
      id = R.id.imageView
      val imageView = ViewBindings.findChildViewById<View>(view, R.id.imageView) as ShapeableImageView?
      if (imageView != null) {
        id = R.id.linearLayout_images
        val imagesLayout = ViewBindings.findChildViewById<View>(view, R.id.linearLayout_images) as LinearLayout?
        if (imagesLayout != null) {
          id = R.id.textView
          val textView = ViewBindings.findChildViewById<View>(view, R.id.textView) as TextView?
          if (textView != null) {
            id = R.id.textView_more
            val moreText = ViewBindings.findChildViewById<View>(view, R.id.textView_more) as TextView?
            if (moreText != null) {
              id = R.id.textView_secondary
              val secondaryText = ViewBindings.findChildViewById<View>(view, R.id.textView_secondary) as TextView?
              if (secondaryText != null) {
                // The root must be a MaterialCardView, distinct from the cardView_more child.
                return PreviewPersonBinding(
                  view as MaterialCardView, moreCard, imageView, imagesLayout, textView, moreText, secondaryText
                )
              }
            }
          }
        }
      }
    }
    // Reached only when a child is null, and id then holds that child's id.
    val resourceName = view.resources.getResourceName(id)
    // A layout that drops or renames any of the six ids fails here at inflation, not later when
    // data is bound.
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
