/*
 * Handles a click by collecting which checkboxes in the row's layout are ticked. It then launches
 * CreateSimilarCoroutine through the sheet's view model with that selection, the flag, and two
 * callbacks bound to the fragment.
 */
package ui.preview

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.MutableLiveData
import app.ui.binding.CheckboxRow
import kotlinx.coroutines.Dispatchers
import com.google.android.gms.internal.measurement.z0_2

class SimilarClickListener(
    val fragment: AddSimilarSheet,
    val binding: CheckboxRow,
    val flag: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val sheet = fragment
        val checkRow = binding
        // Positions are counted over every child, checkbox or not, and stored 1-based. For
        // example, if only the first and third children are checked boxes, the array is [1, 3].
        val checkedIndices = buildList<Int> {
            val linearLayoutCheckboxes = checkRow.linearLayoutCheckboxes
            var index = 0
            var checkboxIndex = 0
            while (index < linearLayoutCheckboxes.childCount) {
                val nextIndex = index + 1
                val childAt = linearLayoutCheckboxes.getChildAt(index) ?: throw IndexOutOfBoundsException()
                val nextCheckboxIndex = checkboxIndex + 1
                if (checkboxIndex < 0) {
                    z0_2.h0()
                    throw NullPointerException()
                }
                if (childAt is AppCompatCheckBox && childAt.isChecked) {
                    add(nextCheckboxIndex)
                }
                index = nextIndex
                checkboxIndex = nextCheckboxIndex
            }
        }.toIntArray()

        val previewModel = sheet.viewModel
        // The work runs on Dispatchers.Default, with the sheet's acceptRulesState passed to
        // launchLoading.
        previewModel.launchLoading(sheet.acceptRulesState, Dispatchers.Default) {
            CreateSimilarCoroutine(
                previewModel,
                sheet.media,
                checkedIndices,
                AcceptRulesAction(flag, fragment),
                ToastShowHandler(fragment)
            ).run()
        }
    }
}
