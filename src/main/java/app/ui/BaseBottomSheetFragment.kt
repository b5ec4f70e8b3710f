/*
 * Base bottom-sheet dialog fragment that holds a view binding for the view's lifetime and
 * configures its sheet behaviour when the dialog is shown. onCreateDialog attaches
 * ThemeSheetShowListener. On show, that listener registers the back callback, sets skip-collapse,
 * height and peek, assigns bottomSheetBehavior and adds SheetCollapseCallback. Later starts reset
 * the sheet to collapsedState, and hiding the sheet while started dismisses it.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import app.auth.AuthRequiredSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetFragment<T : ViewBinding> : BottomSheetDialogFragment() {
    private var viewBinding: T? = null

    /** Set in onCreateView and cleared in onDestroyView; outside that it is null. */
    @Suppress("UNCHECKED_CAST")
    val binding: T
        get() = viewBinding as T
    /**
     * Read as skipCollapsed when the sheet is shown; by default only AuthRequiredSheet skips the
     * collapsed state.
     */
    open fun isFullScreen() = this is AuthRequiredSheet
    open val collapsedState: Int = BottomSheetBehavior.STATE_COLLAPSED
    /**
     * The show listener applies this only when it is above zero, so the default leaves the
     * behaviour's own peek height alone.
     */
    open val customHeight: Int = BottomSheetBehavior.PEEK_HEIGHT_AUTO
    open fun isWrapHeight(): Boolean = this is AuthRequiredSheet
    /**
     * Assigned by ThemeSheetShowListener on show; it stays unassigned if the sheet view is not
     * found.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before the hook runs, so onViewBound can already read binding.
        viewBinding = createBinding(inflater, container)
        onViewBound(inflater, container, savedInstanceState)
        return binding.root
    }

    protected open fun onViewBound(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /**
     * Throws outside the onCreateView to onDestroyView window, unlike binding, which returns null
     * there.
     */
    protected fun requireBinding(): T = viewBinding!!

    override fun onStart() {
        super.onStart()
        // On the first start the dialog has not been shown yet, so this is skipped. On later
        // starts, such as a return from the background, the sheet goes back to collapsedState.
        if (::bottomSheetBehavior.isInitialized) {
            bottomSheetBehavior.state = collapsedState
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(ThemeSheetShowListener(this))
        return dialog
    }

    class SheetCollapseCallback(
        private val dialog: BaseBottomSheetFragment<*>
    ) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Dismiss is skipped once the fragment is below STARTED, so hiding during stop or
            // teardown does not dismiss it.
            if (BottomSheetBehavior.STATE_HIDDEN == newState &&
                dialog.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            ) {
                dialog.dismiss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

    /**
     * Called by BackPressCallback; subclasses override it to change what back does inside the
     * sheet.
     */
    open fun dismissFromBack() {
        dismiss()
    }

    class BackPressCallback(
        private val dialog: BaseBottomSheetFragment<*>
    ) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dialog.dismissFromBack()
        }
    }
}
