/*
 * Handles a theme choice from a dialog: it dismisses the dialog if one is given, stores the
 * selected index in the theme preference, updates the theme button icon and then applies the night
 * mode for that index.
 */
package app.main

import android.content.DialogInterface
import databinding.TeamLayoutBinding
import app.ui3.applyNightMode
import ru.zenvavo.ui.main.MainActivity
import ru.mangalib.lite.R

class ThemeDialogCallback(
    private val activity: MainActivity,
    private val binding: TeamLayoutBinding
) : (DialogInterface?, Int) -> Unit {
    override fun invoke(dialog: DialogInterface?, selected: Int) {
        dialog?.dismiss()
        activity.viewModel.flowPreferences.getThemeSetting().setValue(selected)
        binding.buttonTheme.setIconResource(
            when (selected) {
                0 -> R.drawable.ic_sun
                1 -> R.drawable.ic_moon
                2 -> R.drawable.ic_clock
                else -> R.drawable.ic_moon
            }
        )
        activity.applyNightMode(selected)
    }
}
