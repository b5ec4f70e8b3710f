/*
 * Cancels the settings view model's job, if any, whenever the watched dialog is dismissed.
 */
package app.settings

import android.content.DialogInterface

class SheetDismissListener(private val owner: SettingsFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        owner.viewModel.job?.cancel(null)
    }
}
