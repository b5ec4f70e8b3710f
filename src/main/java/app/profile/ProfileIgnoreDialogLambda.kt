/*
 * Handles a pick from the profile popup menu. Choice 0 either asks to confirm lifting a
 * comment-hiding ignore or opens the block dialog, and passes the result to the fragment's view
 * model. Every choice then dismisses the popup held in popupRef.
 */
package app.profile

import android.widget.PopupWindow
import app.ui3.showBlockUserDialog
import app.ui3.showConfirmDialog
import kotlin.jvm.internal.Ref
import ru.zenvavo.client.model.user.LibUserExtended
import ru.mangalib.lite.R

internal class ProfileIgnoreDialogLambda(
    private val user: LibUserExtended,
    private val fragment: ProfileFragment,
    private val popupRef: Ref.ObjectRef<PopupWindow?>,
) : (Int) -> Unit {
    override fun invoke(mIndex: Int) {
        if (mIndex == 0) {
            val target = user
            val ignore = target.ignore
            // A null ignore, or one that does not hide comments, counts as not blocked, so the
            // block branch runs.
            if (ignore != null && ignore.hidesComments) {
                val userId = ignore.userId!!
                val username = target.username
                fragment.requireActivity().showConfirmDialog(fragment.getString(R.string.unblock_confirm, username), R.string.unblock, theme = R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm_Green, onConfirm = {
                    fragment.viewModel.unblock(userId)
                })
            } else {
                val userId = target.id
                val currentIgnore = target.ignore
                val reason = currentIgnore?.reason
                // The dialog is prefilled with the current reason, which is null when there is no
                // ignore record.
                fragment.requireActivity().showBlockUserDialog(reason) { newReason ->
                    fragment.viewModel.block(userId, newReason)
                }
            }
        }
        // This runs as soon as a dialog is shown, not after the user confirms, and it is skipped
        // when the reference holds null.
        popupRef.element?.dismiss()
    }
}
