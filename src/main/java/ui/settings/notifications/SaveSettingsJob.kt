/*
 * Saves the settings for the logged-in user on the default source. A true response sends a toast
 * naming the section when one was given, or a general saved toast otherwise. A false response
 * sends nothing.
 */
package ui.settings.notifications

import content2.SourceTypes
import app.errors.ToastException
import ru.zenvavo.client.model.Toast

class SaveSettingsJob(
    private val viewModel: ClearHistoryViewModel,
    private val settings: PeriodFilterState,
    private val settingsName: String?) {

    suspend fun run() {
        try {
            val response = viewModel.remoteSource.profileApi.saveSettings(
                SourceTypes.defaultSourceType.code,
                userId = viewModel.authManager.user!!.id,
                settings = settings)

            if (response) {
                viewModel.eventChannel.send(
                    Toast(
                        2,
                        if (settingsName != null)
                            "Настройки «$settingsName» обновлены"
                        else
                            "Уведомления сохранены"))
            }
        } catch (t: Throwable) {
            if (t is ToastException)
                viewModel.eventChannel.send(t.toast)
            t.printStackTrace()
        }
    }
}
