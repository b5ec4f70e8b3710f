/*
 * Builds a CardItemBinding for one card: it inflates R.layout.item_card without attaching it,
 * fetches five child views by id in a fixed order and returns them with the root layout. The
 * object is itself a function of (LayoutInflater, ViewGroup), so RecyclerDelegateBinder passes it
 * directly as a viewBinding factory.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.CardItemBinding
import com.google.android.gms.internal.measurement.z0_2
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
        // attachToRoot is false, so the parent only supplies layout params and the adapter
        // attaches the view itself.
        val view = layoutInflater.inflate(R.layout.item_card, parent, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = R.id.cardView
        val cardView = z0_2.G(R.id.cardView, view) as FrameLayout?
        if (cardView != null) {
            // missingId is moved forward before each fetch, so a null result at any step leaves it
            // on that exact id. For example, a null title view leaves R.id.textView_title for the
            // message below.
            missingId = R.id.imageView_manga
            val imageView = z0_2.G(R.id.imageView_manga, view) as CoverImageView?
            if (imageView != null) {
                // The root has to be a LinearLayout. Any other root type fails here with a
                // ClassCastException instead of the missing-view error.
                val rootLayout = view as LinearLayout
                missingId = R.id.textView_subtitle
                val subtitleView = z0_2.G(R.id.textView_subtitle, view) as TextView?
                if (subtitleView != null) {
                    missingId = R.id.textView_title
                    val titleView = z0_2.G(R.id.textView_title, view) as TextView?
                    if (titleView != null) {
                        missingId = R.id.textView_type
                        val typeView = z0_2.G(R.id.textView_type, view) as TextView?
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
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
