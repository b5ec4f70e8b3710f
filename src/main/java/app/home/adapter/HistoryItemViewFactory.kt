package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.binding.ItemHomeHistoryBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import ru.mangalib.lite.R

internal object HistoryItemViewFactory : (LayoutInflater, ViewGroup) -> ItemHomeHistoryBinding {
    override fun invoke(args: LayoutInflater, parent: ViewGroup): ItemHomeHistoryBinding {
        // Inflated without attaching, using the parent only for layout params.
        val rootView = args.inflate(R.layout.item_home_history, parent, false)

        // viewId tracks the current lookup, so the error names the first missing view.
        var viewId = R.id.button_delete
        val btnDelete = ViewBindings.findChildViewById<View>(rootView, R.id.button_delete) as MaterialButton?
        if (btnDelete != null) {
            viewId = R.id.cardView
            val coverCard = ViewBindings.findChildViewById<View>(rootView, R.id.cardView) as MaterialCardView?
            if (coverCard != null) {
                viewId = R.id.imageView
                val coverImg = ViewBindings.findChildViewById<View>(rootView, R.id.imageView) as ShapeableImageView?
                if (coverImg != null) {
                    viewId = R.id.linearProgressBar
                    val progressIndicator = ViewBindings.findChildViewById<View>(rootView, R.id.linearProgressBar) as LinearProgressIndicator?
                    if (progressIndicator != null) {
                        viewId = R.id.textView_progress
                        val progressShadow = ViewBindings.findChildViewById<View>(rootView, R.id.textView_progress) as TextView?
                        if (progressShadow != null) {
                            viewId = R.id.textView_title
                            val textView = ViewBindings.findChildViewById<View>(rootView, R.id.textView_title) as TextView?
                            if (textView != null) {
                                // The root must be a CardView, otherwise ClassCastException.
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

        // Reached only when a child is absent. A missing cover image, for example, reports the
        // resource name of R.id.imageView.
        val missingId = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
