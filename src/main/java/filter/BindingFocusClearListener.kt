/*
 * Handles any editor action on the range filter's "until" field by clearing its focus, and always
 * consumes the event, whatever the action id.
 */
package filter

import android.view.KeyEvent
import android.widget.TextView
import app.ui.binding.FilterInputBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class BindingFocusClearListener(val binding: a9.a_2<*, *>) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        (binding.binding as FilterInputBinding).editTextUntil.clearFocus()
        return true
    }
}
