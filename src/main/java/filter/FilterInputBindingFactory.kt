/*
 * Inflates the range filter input layout without attaching it to the parent. It builds a
 * FilterInputBinding from the two edit texts and the label, and throws if any of them is missing.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FilterInputBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import ru.mangalib.lite.R

object FilterInputBindingFactory : Function2<LayoutInflater, ViewGroup, FilterInputBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): FilterInputBinding {
        val root = inflater.inflate(R.layout.item_filter_input, parent, false);
        // id is set before each lookup, so if a lookup fails it still holds the missing ID and the
        // error message names that view.
        var id = R.id.editText_from
        val editTextFrom = z0_2.G(id, root) as TextInputEditText?
        if (editTextFrom != null) {
            id = R.id.editText_until
            val editTextUntil = z0_2.G(id, root) as TextInputEditText?
            if (editTextUntil != null) {
                id = R.id.textView
                val textView = z0_2.G(id, root) as TextView?
                if (textView != null) {
                    return FilterInputBinding(
                        root as ConstraintLayout,
                        editTextFrom,
                        editTextUntil,
                        textView,
                    )
                }
            }
        }
        // getResourceName gives the full resource name, so the message shows the view name rather
        // than a bare number.
        val missingId = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
