/*
 * Inflates the home history item without attaching it to the parent and builds its binding by
 * looking up six child views in a fixed order. Each lookup is cast to a nullable type and must be
 * non-null before the next one runs, so the first null ends the chain. viewId holds the ID of the
 * lookup in progress, so the thrown NullPointerException names exactly the first missing view.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.binding.ItemHomeHistoryBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import ru.mangalib.lite.R

internal object HistoryItemViewFactory : (LayoutInflater, ViewGroup) -> ItemHomeHistoryBinding {
    override fun invoke(args: LayoutInflater, parent: ViewGroup): ItemHomeHistoryBinding {
        val rootView = args.inflate(R.layout.item_home_history, parent, false)

        // Starts at the first ID so that a missing delete button is reported correctly.
        var viewId = R.id.button_delete
        val btnDelete = z0_2.G(R.id.button_delete, rootView) as MaterialButton?
        if (btnDelete != null) {
            viewId = R.id.cardView
            val coverCard = z0_2.G(R.id.cardView, rootView) as MaterialCardView?
            if (coverCard != null) {
                viewId = R.id.imageView
                val coverImg = z0_2.G(R.id.imageView, rootView) as ShapeableImageView?
                if (coverImg != null) {
                    viewId = R.id.linearProgressBar
                    val progressIndicator = z0_2.G(R.id.linearProgressBar, rootView) as LinearProgressIndicator?
                    if (progressIndicator != null) {
                        viewId = R.id.textView_progress
                        val progressShadow = z0_2.G(R.id.textView_progress, rootView) as TextView?
                        if (progressShadow != null) {
                            viewId = R.id.textView_title
                            val textView = z0_2.G(R.id.textView_title, rootView) as TextView?
                            if (textView != null) {
                                // Reached only when all six lookups succeeded; the root cast
                                // throws ClassCastException if the layout's root is not a
                                // CardView.
                                return ItemHomeHistoryBinding(
                                    rootView as CardView,
                                    btnDelete,
                                    coverCard,
                                    coverImg,
                                    progressIndicator,
                                    progressShadow,
                                    textView
                                )
                            }
                        }
                    }
                }
            }
        }

        // Example: if the image lookup returns null, viewId is R.id.imageView and its full
        // resource name goes into the message.
        val missingId = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
