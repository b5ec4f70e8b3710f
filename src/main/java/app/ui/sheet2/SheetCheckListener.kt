/*
 * Routes a checkbox change by kind. Kind 0 goes to the CollectionSettingsSheet callback's
 * setSelected, skipped when that callback is null. Any other kind goes to a PeriodFilterState's
 * isSelected.
 */
package app.ui.sheet2

import android.widget.CompoundButton
import ui.settings.notifications.PeriodFilterState

class SheetCheckListener(
    val kind: Int,
    val target: Any
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        when (kind) {
            0 -> {
                val sheet = target as CollectionSettingsSheet
                val callback = sheet.callbackLazy.value
                callback?.setSelected(checked)
            }
            else -> {
                val settingsData = target as PeriodFilterState
                settingsData.isSelected = checked
            }
        }
    }
}
