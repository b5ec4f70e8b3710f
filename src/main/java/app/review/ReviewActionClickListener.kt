package app.review

import android.view.View
import android.view.View.OnClickListener
import app.dialogs.showConfirm
import app.ui.binding.ReviewCreateBinding
import ru.mangalib.lite.R

class ReviewActionClickListener(private val fragment: ReviewCreateFragment, private val action: Int) : OnClickListener {

    override fun onClick(v: View) {
        // Action 0 asks for confirmation to delete the review; any other value adds a criteria
        // row.
        when (action) {
            0 -> fragment.requireActivity().showConfirm(
                text = fragment.getString(R.string.delete_review_content),
                confirmText = R.string.delete,
                onConfirm = app.review.SubmitAction(),
            )

            else -> {
                // The !! throws if the click arrives after the binding was cleared.
                val binding = fragment.binding!! as ReviewCreateBinding
                fragment.addCriteriaButton.clearAnimation()
                val ratingRow = fragment.createCriteriaRow(null, "1", true)
                // Insert before the last child, which holds the add button
                val count = binding.criteriaContainer.childCount - 1
                binding.criteriaContainer.addView(ratingRow, count)
                // The binding update is posted before the add button state is refreshed.
                fragment.postBindingUpdate()
                fragment.updateAddCriteriaButton()
            }
        }
    }
}
