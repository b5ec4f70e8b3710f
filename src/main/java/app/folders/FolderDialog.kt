/*
 * Builds a deletion dialog for one folder, with a radio group whose second option reveals a frame
 * naming a target folder. The folder to delete comes from the "folder" argument. The folder named
 * in the frame is the one with id 1, read from the parent fragment when that parent is a
 * FolderHost. A single isRemove LiveData, starting as false, is shared by the delete button's
 * state binding and its click listener.
 */
package app.folders

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.auth.ClickHandler
import app.deleteclick.DeleteButtonClickListener
import app.folderclick.FolderFrameClickListener
import app.ui.binding.DeleteFolderDialogBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import ru.zenvavo.client.model.media.Folder
import ru.mangalib.lite.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class FolderDialog : DialogFragment() {

    interface FolderDialogListener {

        fun onFolderChosen(targetFolder: Folder?, threadCount: Int, isRemove: MutableLiveData<Boolean>)

        fun onDismiss()
    }

    private lateinit var binding: DeleteFolderDialogBinding
    var callback: FolderDialogListener? = null
    var parentFolder: Folder? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if (callback == null) {
            dismiss()
        }

        binding = DeleteFolderDialogBinding.inflate(layoutInflater)
        val bundle = requireArguments()
        // API 33 added the typed getter; older versions use the untyped one with a safe cast. In
        // either case a missing or non-Folder value ends in a NullPointerException at the !!
        // below.
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("folder", Folder::class.java)
        } else {
            bundle.getParcelable<Parcelable>("folder") as? Folder
        }
        val targetFolder = parcelable!!
        // This is null when the parent fragment is not a FolderHost, which leaves parentFolder
        // null. If folders exist but none has id 1, first throws NoSuchElementException.
        val folderRepo = (requireParentFragment() as? FolderHost)?.getFolders()
        parentFolder = folderRepo?.first { it.folderId == 1 }
        val isRemove = MutableLiveData<Boolean>(false)

        binding.buttonDismiss.setOnClickListener { dismiss() }
        binding.layoutHeader.setOnClickListener(ClickHandler(25, this))
        binding.buttonCancel.setOnClickListener { dismiss() }

        val colorTint = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.red)
        // An alpha of 20 out of 255 gives a faint red wash of about 8% opacity.
        val backTint = ColorStateList.valueOf(colorTint).withAlpha(20)
        binding.buttonDelete.backgroundTintList = backTint

        ViewEffects.animateOnTouch(binding.buttonDelete, 0.96f, 0.85f, false)
        ViewEffects.animateOnTouch(binding.buttonCancel, 0.96f, 0.85f, false)

        // Mask 44 keeps the defaults of textRestoreRes, replaceRippleAlpha and afterLoadingOnEnd.
        ViewEffects.bindButtonState(binding.buttonDelete, isRemove, this, null, true, false, null, 44)

        binding.buttonDelete.setOnClickListener(DeleteButtonClickListener(this, targetFolder, binding, isRemove, 1))

        binding.frameFolder.setOnClickListener(FolderFrameClickListener(targetFolder, this, binding, 1))
        binding.textFolderContent.text = getString(R.string.there_may_be_titles_in_the_selected_folder, targetFolder.name)

        binding.textFolder.text = parentFolder?.name
        val toggleGroup = binding.radioGroup
        val radioButton = toggleGroup.getChildAt(0) as RadioButton
        // The button is checked before the change listener is attached, so this default selection
        // does not run FolderCheckListener.
        radioButton.isChecked = true

        toggleGroup.setOnCheckedChangeListener(FolderCheckListener(binding))

        val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_Mangalib_Dialog)
        dialog.setView(binding.root)
        return dialog.create()
    }
}
