package settings

import android.view.View
import app.main.ThemeDialogCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.TeamLayoutBinding
import ru.mangalib.lite.R
import ru.zenvavo.ui.main.MainActivity

/**
 * The drawer's theme button: a single-choice dialog of the "theme" setting (0 light, 1 dark,
 * 2 as the system), answered by ThemeDialogCallback. type names the drawer button (6).
 */
class ThemeClickListener(
    private val activity: MainActivity,
    private val type: Int,
    private val binding: TeamLayoutBinding,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val items = arrayOf(
            activity.getString(R.string.light),
            activity.getString(R.string.dark),
            activity.getString(R.string.system),
        )
        val current = activity.viewModel.flowPreferences.getThemeSetting().get()
        val callback = ThemeDialogCallback(activity, binding)
        MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_Mangalib_Dialog)
            .setTitle(R.string.theme)
            .setSingleChoiceItems(items, current) { dialog, which -> callback(dialog, which) }
            .show()
    }
}
