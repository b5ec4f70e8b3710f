/*
 * Handles editor actions for one of two targets, chosen by type. Type 0 clears focus from a range
 * filter's "from" field on any action. Any other type treats the target as a dialog binding and
 * turns the Done action into a click on its apply button.
 */
package filter

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ui.binding.DialogEditTextBinding
import app.ui.binding.FilterInputBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class EditorActionListener(val type: Int, val target: Any) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (type) {
            0 -> {
                target as a9.a_2<*, FilterInputBinding>
                target.binding.editTextFrom.clearFocus()
                return true
            }

            else -> {
                target as DialogEditTextBinding
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    target.buttonApply.performClick()
                    return true
                }
                // Other actions return false, so the default handling still runs.
                return false
            }
        }
    }
}
