/*
 * One checked-change listener serves several screens. type selects how target is cast and what
 * isChecked changes, so a type paired with a target of another class throws ClassCastException.
 */
package ui.preview

import android.widget.CompoundButton
import app.review.ReviewCreateFragment
import app.reviews.ui.ReviewListSource
import app.ui.binding.CheckboxRow
import app.ui.binding.SettingRow
import app.ui.binding.ToggleRow
import ui.settings.notifications.PeriodFilterState

class ToggleListener(val type: Int, val target: Any) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (type) {
            // Disables the checkbox group and dims it to half opacity while unchecked.
            0 -> (target as AddSimilarSheet).let { sheet ->
                val binding = sheet.binding as CheckboxRow
                binding.linearLayoutCheckboxes.isEnabled = isChecked
                binding.linearLayoutCheckboxes.alpha = if (isChecked) 1.0f else 0.5f
            }
            1 -> (target as ReviewCreateFragment).let { sheet ->
                sheet.viewModel.reviewType = if (isChecked) ReviewListSource.ReviewType.FULL else ReviewListSource.ReviewType.SHORT
                // Called after reviewType is set, so it sees the new value.
                sheet.updatePublishButton()
            }
            2 -> (target as ToggleRow).let { row ->
                row.toggle.apply {
                    isEnabled = isChecked
                    alpha = if (isChecked) 1.0f else 0.5f
                }
            }
            3 -> (target as PeriodFilterState).enabled = isChecked
            else -> (target as SettingRow).setting.apply {
                isEnabled = isChecked
                alpha = if (isChecked) 1.0f else 0.6f
            }
        }
    }
}
