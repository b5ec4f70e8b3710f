/*
 * Inflates the review card layout and looks up its children by ID to build an ItemReviewBinding,
 * throwing at once if any expected child is absent.
 */
package ui.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.ItemReviewBinding
import com.google.android.material.card.MaterialCardView
import ru.mangalib.lite.R

/**
 * As a Function2 object, it can be passed where a (LayoutInflater, ViewGroup) -> ItemReviewBinding
 * function is expected.
 */
object ReviewBindingFactory : Function2<LayoutInflater, ViewGroup, ItemReviewBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup) : ItemReviewBinding {
        // Passing false keeps the view detached; the parent only supplies layout params, and the
        // caller attaches the view.
        val view = inflater.inflate(R.layout.item_review, parent, false)
        // Fails on the first required child that the layout lacks
        fun <T : View> requireView(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val imageView = requireView<ImageView>(R.id.imageView)
        val imageViewEvaluation = requireView<ImageView>(R.id.imageView_evaluation)
        // These three views are checked for presence only and are not stored in the binding.
        requireView<ImageView>(R.id.imageView_type)
        requireView<ImageView>(R.id.imageView_views)
        requireView<ImageView>(R.id.imageView_votes)
        val textViewDate = requireView<TextView>(R.id.textView_date)
        val textViewDesc = requireView<TextView>(R.id.textView_desc)
        val textViewEvaluation = requireView<TextView>(R.id.textView_evaluation)
        val textViewTitle = requireView<TextView>(R.id.textView_title)
        val textViewType = requireView<TextView>(R.id.textView_type)
        val textViewViews = requireView<TextView>(R.id.textView_views)
        val textViewVotes = requireView<TextView>(R.id.textView_votes)
        // The root must be a MaterialCardView, or the cast throws ClassCastException. The
        // arguments must follow the binding constructor's order.
        return ItemReviewBinding(view as MaterialCardView, imageView,
            imageViewEvaluation,
            textViewDate,
            textViewDesc,
            textViewEvaluation,
            textViewTitle,
            textViewType,
            textViewViews,
            textViewVotes)
    }
}
