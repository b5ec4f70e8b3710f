/*
 * Shows the review settings as a full-screen bottom sheet. Its state lives in the parent
 * fragment's ReviewViewModel, so the choices outlive the sheet. On binding, the checkbox and the
 * evaluation text are filled from the view model, and listeners write later changes back. Tapping
 * the evaluation row opens a ListPopupWindow, and EvaluationItemClickListener handles the picks.
 * The isParameters argument hides the create button; otherwise that button calls publish on the
 * parent, which must be a ReviewCreateFragment.
 */
package app.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.reviews.ui.ReviewListSource
import app.ui.BaseBottomSheetFragment
import app.util.animateOnTouch
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.mangalib.lite.R
import ru.mangalib.lite.databinding.SheetReviewSettingsBinding

class ReviewSettingsFragment : BaseBottomSheetFragment<SheetReviewSettingsBinding>() {
    /**
     * Scoped to the parent fragment, so the sheet and its parent share one instance;
     * requireParentFragment throws if the sheet is not hosted by a fragment.
     */
    internal val viewModel by viewModels<ReviewViewModel>(ownerProducer = ::requireParentFragment)
    /**
     * Read lazily from the required arguments; if the key is absent, getBoolean yields false, so
     * the create button shows.
     */
    private val isParameters by lazy { requireArguments().getBoolean("isParameters") }

	init {
		setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
	}
	
	override fun createBinding(
		inflater: LayoutInflater,
		container: ViewGroup?
	): SheetReviewSettingsBinding {
		return SheetReviewSettingsBinding.inflate(inflater, container, false)
	}

	override fun onViewBound(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	) {
		(binding!! as SheetReviewSettingsBinding)
			.apply {
				// This one list backs both the popup adapter and the item listener, which keeps
				// row positions and evaluations in step.
				val evaluations = ReviewListSource.EvaluationFilter.values().filter { it.queryValue.isNotEmpty() }

				checkboxDisableComments.isChecked = viewModel.isSaving
				textViewEvaluation.text = getString(viewModel.selectedEvaluation.descriptionRes)

				buttonCreate.apply {
					// Hidden in parameters mode. It publishes the editor's review, then dismisses.
					isVisible = isParameters.not()
					animateOnTouch(0.97f, 0.78f)
					setOnClickListener { (requireParentFragment() as ReviewCreateFragment).publish(this@ReviewSettingsFragment) }
				}

				checkboxDisableComments.setOnCheckedChangeListener { _, isChecked ->
					viewModel.isSaving = isChecked
				}

				// Shows the evaluation choices in a popup anchored to the evaluation row
				layoutEvaluation.setOnClickListener {
					// A new popup is built on each tap, anchored under the row that opened it.
					val popupWindow = ListPopupWindow(root.context)
					popupWindow.anchorView = layoutEvaluation
					popupWindow.setAdapter(ArrayAdapter(root.context, android.R.layout.select_dialog_item, evaluations.map { getString(it.descriptionRes) }))
					popupWindow.setOnItemClickListener(EvaluationItemClickListener(evaluations, popupWindow, this, this@ReviewSettingsFragment))
					popupWindow.show()
				}
			}
	}
	
	/**
	 * Reports the expanded state as the collapsed one, so the sheet opens fully expanded.
	 */
	override val collapsedState: Int
		get() = BottomSheetBehavior.STATE_EXPANDED
	override fun isFullScreen() = true
	override fun isWrapHeight() = true
}
