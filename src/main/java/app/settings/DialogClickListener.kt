/*
 * Handles clicks in EditInformationFragment by a type code: 0 saves at once, and any other value
 * first asks for confirmation before running ClearBackgroundAction.
 */
package app.settings

import android.view.View
import app.ui3.showConfirmDialog

/**
 * Нажатия в `EditInformationFragment`: 0 — сохранение, иначе — подтверждение удаления фона.
 */
private class DialogClickListener(private val fragment: EditInformationFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                fragment.save()
            }
            else -> {
                // The background is cleared only after the user confirms, and the action receives
                // the fragment.
                fragment.requireActivity().showConfirmDialog("Вы уверены, что хотите удалить Фон?", onConfirm = EditInformationFragment.ClearBackgroundAction(fragment))
            }
        }
    }

}
