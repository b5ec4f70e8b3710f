/*
 * Configures a bottom sheet when its dialog is shown. It registers the fragment's back callback
 * and finds the sheet view. It then sets skip-collapse, height, peek height, state and save flags
 * from the fragment's settings, stores the behaviour on the fragment, and adds the hide-to-dismiss
 * callback.
 */
package app.ui

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.mangalib.lite.R

internal class ThemeSheetShowListener(
    private val dialog: BaseBottomSheetFragment<*>
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        // Works because BottomSheetDialogFragment.onCreateDialog returns a BottomSheetDialog.
        val bsDialog = di as BottomSheetDialog

        // The fragment is the lifecycle owner, so the callback is removed when the fragment is
        // destroyed.
        bsDialog.onBackPressedDispatcher.addCallback(
            dialog,
            BaseBottomSheetFragment.BackPressCallback(dialog)
        )

        val bottomSheet =
            bsDialog.findViewById<View>(R.id.design_bottom_sheet) ?: return

        dialog.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet).apply {
            skipCollapsed = dialog.isFullScreen()

            bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
                height = if (dialog.isWrapHeight()) ViewGroup.LayoutParams.WRAP_CONTENT
                else ViewGroup.LayoutParams.MATCH_PARENT
            }

            // Only positive heights are applied; PEEK_HEIGHT_AUTO and zero keep the behaviour's
            // default peek.
            if (dialog.customHeight > 0) {
                peekHeight = dialog.customHeight
            }

            state = dialog.collapsedState
            // Only the peek height is kept across state save and restore.
            saveFlags = BottomSheetBehavior.SAVE_PEEK_HEIGHT

            val callback = BaseBottomSheetFragment.SheetCollapseCallback(dialog)
            addBottomSheetCallback(callback)
        }
    }
}
