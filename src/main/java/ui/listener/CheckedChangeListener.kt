/*
 * One checked-change listener class serves four screens. kind picks the branch and target is cast
 * to that branch's type, so a kind paired with the wrong target throws ClassCastException when
 * toggled.
 */
package ui.listener

import android.widget.CompoundButton
import app.review.ReviewSettingsFragment
import app.ui.reader.ReaderSettingsSheet
import com.google.android.material.chip.Chip
import com.google.android.material.internal.a_2
import ui.settings.notifications.PeriodFilterState

class CheckedChangeListener(
    val kind: Int,
    val target: Any,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        when (kind) {
            0 -> {
                val chip = target as Chip
                val inner = chip.k
                // The inner handling runs only when the chip has that object set; the forwarding
                // after it runs either way.
                if (inner != null) {
                    val handler = (inner as a_2).a
                    val shouldRemove = if (checked) handler.a(chip) else handler.e(chip, handler.e)
                    if (shouldRemove) handler.d()
                }
                chip.j?.onCheckedChanged(button, checked)
            }
            1 -> {
                val sheet = target as ReaderSettingsSheet
                // The switch writes straight into this preference: checked stores true, unchecked
                // stores false.
                sheet.settings.preferences
                    .booleanPreference("reader_hide_page_number", true)
                    .set(checked)
            }
            2 -> {
                val frag = target as ReviewSettingsFragment
                frag.viewModel.switchChecked = checked
            }
            else -> {
                // Every kind other than 0, 1 or 2 lands here. The state is stored inverted, so
                // checking the box clears disabled.
                val state = target as PeriodFilterState
                state.disabled = !checked
            }
        }
    }
}
