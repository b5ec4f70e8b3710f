/*
 * Handles the review editor's two actions, picked by the action number. Action 0 asks for
 * confirmation and then deletes the review in the view model's scope. Any other number adds an
 * empty criteria row above the add button.
 */
package app.review

import android.view.View
import android.view.View.OnClickListener
import app.ui3.showConfirmDialog
import kotlinx.coroutines.Dispatchers
import app.ui.binding.ReviewCreateBinding
import ru.mangalib.lite.R

class ReviewActionClickListener(private val fragment: ReviewCreateFragment, private val action: Int) : OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> fragment.requireActivity().showConfirmDialog(
                message = fragment.getString(R.string.delete_review_content),
                positiveButtonText = R.string.delete,
            ) {
                // The review is deleted only after the confirmation; ReviewDeleteAction then leaves
                // the editor.
                val viewModel = fragment.viewModel
                viewModel.launchInViewModelScope(Dispatchers.Default) {
                    // The coroutine runs on the default dispatcher and gets the view model and the
                    // exit action it calls after deleting.
                    DeleteReviewCoroutine(viewModel, ReviewDeleteAction(fragment)).run(this)
                }
            }
            else -> {
                val binding = fragment.binding!! as ReviewCreateBinding
                // The add button's animation is stopped before the new row is inserted next to it.
                fragment.addCriteriaButton.clearAnimation()
                val ratingRow = fragment.createCriteriaRow(null, "1", true)
                // Insert before the last child, which holds the add button
                val count = binding.criteriaContainer.childCount - 1
                binding.criteriaContainer.addView(ratingRow, count)
                // Both updates run after the insertion so they see the new row count.
                fragment.postBindingUpdate()
                fragment.updateAddCriteriaButton()
            }
        }
    }
}
