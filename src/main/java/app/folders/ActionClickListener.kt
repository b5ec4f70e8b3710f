/*
 * Handles two different clicks for the folder edit sheet, and the constructor used decides which.
 * The (owner, binding) order gives mode 0, which opens a color picker seeded with the sheet's
 * current background and text colors, with the sheet set as its listener. The (binding, owner)
 * order gives mode 1, which checks the name field and then asks the sheet's host to create the
 * folder.
 */
package app.folders

import android.os.Bundle
import android.view.View
import app.ui.binding.FolderEditBinding
import app.util.ToastUtils
import app.util.ViewEffects
import ru.zenvavo.client.model.Toast

class ActionClickListener : View.OnClickListener {

    /**
     * Fixed at construction: 0 from the owner-first constructor, 1 from the binding-first one.
     * onClick treats any value other than 0 as the create action.
     */
    private val mode: Int
    private val owner: app.folders.FolderEditSheet
    private val binding: FolderEditBinding

    constructor(owner: app.folders.FolderEditSheet, binding: FolderEditBinding) {
        this.mode = 0
        this.owner = owner
        this.binding = binding
    }

    constructor(binding: FolderEditBinding, owner: app.folders.FolderEditSheet) {
        this.mode = 1
        this.owner = owner
        this.binding = binding
    }

    override fun onClick(view: View) {
        when (this.mode) {
            0 -> {
                val backgroundColor = this.owner.directColor
                val textColor = this.owner.directTextColor
                // The picker starts from the sheet's current background and text colors; the sheet
                // gets the pick.
                val listener = this.owner

                // Create arguments Bundle
                val bundle = Bundle()
                bundle.putInt("color", backgroundColor)
                bundle.putInt("textColor", textColor)

                // Create ColorPickerDialog instance
                val colorDialog = ColorPickerDialog()
                colorDialog.arguments = bundle
                colorDialog.listener = listener

                // Show dialog
                colorDialog.show(
                    this.owner.getParentFragmentManager(),
                    ColorPickerDialog::class.simpleName
                )
            }
            else -> {
                val editText = this.binding.editText
                val isTextEmpty = editText.getText()
                // A null or zero-length name stops here. It shows a snackbar over the dialog's
                // decor view, lifted 12dp, and makes no create call.
                if (isTextEmpty == null || isTextEmpty.isEmpty()) {
                    val rootView = this.owner.dialog?.window
                    if (rootView != null) {
                        val view = rootView.getDecorView()
                        if (view != null) {
                            ToastUtils.showSnackbar(
                                view, Toast(3, "Поле Имя обязательно для заполнения."),
                                extraBottomMargin = ViewEffects.dpToPx(12.0f)
                            )
                        }
                    }
                } else {
                    val host = this.owner.host
                    // Without a host nothing happens and no message appears. The two listeners
                    // passed along receive the created folder and any message to show.
                    if (host != null) {
                        host.createFolder(
                            editText.getText().toString(), this.owner.createEnabled,
                            app.folders.FolderEditSheet.FolderAddListener(this.binding, this.owner),
                            app.folders.FolderEditSheet.ToastShowListener(this.owner)
                        )
                    }
                }
            }
        }
    }
}
