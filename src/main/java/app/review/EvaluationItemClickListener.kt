/*
 * Applies a choice from the evaluation popup. It looks up the clicked evaluation, shows its
 * description in the settings sheet, stores it on the fragment's view model and closes the popup.
 */
package app.review

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow
import app.reviews.ui.ReviewListSource
import ru.mangalib.lite.databinding.SheetReviewSettingsBinding

class EvaluationItemClickListener(private val evaluations: List<ReviewListSource.EvaluationFilter>, private val listPopupWindow: ListPopupWindow, private val viewBinding: SheetReviewSettingsBinding, private val fragment: ReviewSettingsFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position lines up with the popup rows because the fragment builds the adapter and
        // this listener from the same list.
        val eval = evaluations[position]
        val text = fragment.getString(eval.descriptionRes)
        viewBinding.textViewEvaluation.text = text
        fragment.viewModel.selectedEvaluation = eval
        listPopupWindow.dismiss()
    }
}
