package app.settings

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.mangalib.lite.R

/** Offers the genders a profile can show; the picked one's label goes to onSelected. */
class GenderPickerDialogFragment(private val onSelected: (String?) -> Unit) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = labels(requireContext())
        return MaterialAlertDialogBuilder(requireContext())
            .setItems(labels) { _, which -> onSelected(labels[which]) }
            .create()
    }

    companion object {
        /** The genders in the order of their ids: not specified, male, female. */
        fun labels(context: Context) =
            arrayOf(context.getString(R.string.not_specified), context.getString(R.string.male), context.getString(R.string.female))
    }
}
