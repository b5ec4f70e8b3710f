/*
 * Shows a bottom sheet asking the user to sign in. It builds its binding from the inflated layout,
 * and it fails with the first missing view's resource name if a required view is absent. The close
 * button dismisses the sheet. The login button hands the sheet to a ClickHandler of kind 0, which
 * starts sign-in and then dismisses the sheet. The sheet reports STATE_EXPANDED where the base
 * class asks for its collapsed state.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.ui.BaseBottomSheetFragment
import binding.AuthRequiredBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R
import app.util.animateOnTouch

class AuthRequiredSheet : BaseBottomSheetFragment<AuthRequiredBinding>() {
    init {
        // DialogFragment reads its style when the dialog is created, so setting it in init applies
        // it before that happens.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    public override val collapsedState: Int
        get() = BottomSheetBehavior.STATE_EXPANDED

    public override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): AuthRequiredBinding {
        val view = inflater.inflate(R.layout.sheet_auth_required, container, false)
        // id always holds the view being checked, so the exception names the first one missing; if
        // button_login is absent, the message names button_login.
        var id = R.id.button_close
        val buttonClose = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_close)
        if (buttonClose != null) {
            id = R.id.button_login
            val buttonLogin = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_login)
            if (buttonLogin != null) {
                id = R.id.imageView2
                // imageView2 and textView3 are only checked for presence; the binding does not
                // keep them.
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.imageView2) != null) {
                    id = R.id.textView3
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.textView3) != null) {
                        // The cast requires the layout's root to be a ConstraintLayout, otherwise
                        // it throws ClassCastException.
                        return AuthRequiredBinding(view as ConstraintLayout, buttonClose, buttonLogin)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onViewBound(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
        val b: AuthRequiredBinding = binding!!
        b.buttonClose.setOnClickListener { dismiss() }
        val buttonLogin: View = b.buttonLogin
        // Kind 0 makes ClickHandler cast this target back to AuthRequiredSheet, open sign-in, and
        // dismiss the sheet.
        buttonLogin.setOnClickListener(ClickHandler(0, this))
        b.buttonClose.animateOnTouch(0.97f)
        buttonLogin.animateOnTouch(0.97f, 0.78f)
    }
}
