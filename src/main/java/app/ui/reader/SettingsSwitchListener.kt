/*
 * Handles a switch's checked change by casting the stored parent to the type that key selects and
 * writing isChecked to the matching setting. A parent of the wrong type throws ClassCastException.
 */
package app.ui.reader

import android.widget.CompoundButton
import app.settings.BetaVersionsSheet
import app.client.SettingsStore
import ui.settings.notifications.PeriodFilterState

// Shared switch listener; [key] selects which setting of [parent] is toggled.
class SettingsSwitchListener(private val key: Int, private val parent: Any) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (key) {
            0 -> {
                val parent = parent as ReaderSettingsSheet
                parent.settings.store.booleanPref("reader_off_page_turning", false).set(isChecked)
            }

            1 -> {
                val parent = parent as BetaVersionsSheet
                parent.mainVM.flowPreferences.store.booleanPref("beta_versions", false).set(isChecked)
                // The running version check is cancelled and restarted so that its results follow
                // the new beta choice.
                parent.mainVM.versionsJob?.cancel(null)
                parent.mainVM.checkForUpdates()
            }

            2 -> {
                val parent = parent as PeriodFilterState
                parent.filtered = isChecked
            }

            else -> {
                val parent = parent as SettingsStore
                parent.getPreviewCommentsDisabled().set(isChecked)
            }
        }
    }
}
