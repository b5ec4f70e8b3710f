/*
 * Routes a checkbox change by kind. Kind 0 goes to the CollectionSettingsSheet callback's
 * setChecked, 1 to a PeriodFilterState's isChecked, and any other kind to the store's
 * reader-comments-disabled value.
 */
package app.ui.sheet2

import android.widget.CompoundButton
import app.client.SettingsStore
import ui.settings.notifications.PeriodFilterState

class SettingsCheckListener(
    val kind: Int,
    val target: Any
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        // target must be the type its kind expects, or the cast throws ClassCastException; for
        // example, kind 2 needs a SettingsStore.
        when (kind) {
            0 -> {
                val sheet = target as CollectionSettingsSheet
                val callback = sheet.callbackLazy.value
                callback?.setChecked(checked)
            }
            1 -> {
                val settingsData = target as PeriodFilterState
                settingsData.isChecked = checked
            }
            else -> {
                val store = target as SettingsStore
                store.getReaderCommentsDisabled().setValue(checked)
            }
        }
    }
}
