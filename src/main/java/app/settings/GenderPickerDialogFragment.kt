package app.settings

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.mangalib.lite.R

/** Offers the genders a profile can show; the picked one's label goes to onSelected. */
class GenderPickerDialogFragment(private val onSelected: (String?) -> Unit) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = arrayOf(getString(R.string.not_specified), getString(R.string.male), getString(R.string.female))
        return MaterialAlertDialogBuilder(requireContext())
            .setItems(labels) { _, which -> onSelected(labels[which]) }
            .create()
    }
}
