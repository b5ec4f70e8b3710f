package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.CardItemBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import ru.zenvavo.ui.widgets.CoverImageView
import ru.mangalib.lite.R

/**
 * Inflates the card item layout and binds its views.
 */
object CardBindingFactory : (LayoutInflater, ViewGroup) -> CardItemBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): CardItemBinding {
        // Not attached here; the parent only supplies layout params.
        val view = layoutInflater.inflate(R.layout.item_card, parent, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = R.id.cardView
        // Checked in layout order, and the first null result stops the chain.
        val cardView = ViewBindings.findChildViewById<View>(view, R.id.cardView) as FrameLayout?
        if (cardView != null) {
            // Updated before each lookup so the exception names the view that came back null.
            missingId = R.id.imageView_manga
            val imageView = ViewBindings.findChildViewById<View>(view, R.id.imageView_manga) as CoverImageView?
            if (imageView != null) {
                // Throws ClassCastException if the layout root is not a LinearLayout. The root
                // fills both the root and the layout field.
                val rootLayout = view as LinearLayout
                missingId = R.id.textView_subtitle
                val subtitleView = ViewBindings.findChildViewById<View>(view, R.id.textView_subtitle) as TextView?
                if (subtitleView != null) {
                    missingId = R.id.textView_title
                    val titleView = ViewBindings.findChildViewById<View>(view, R.id.textView_title) as TextView?
                    if (titleView != null) {
                        missingId = R.id.textView_type
                        val typeView = ViewBindings.findChildViewById<View>(view, R.id.textView_type) as TextView?
                        if (typeView != null) {
                            return CardItemBinding(
                                rootLayout,
                                cardView,
                                imageView,
                                rootLayout,
                                subtitleView,
                                titleView,
                                typeView
                            )
                        }
                    }
                }
            }
        }
        // Gives the full name, such as "package:id/textView_title", rather than the number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
