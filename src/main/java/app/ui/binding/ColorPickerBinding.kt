/*
 * Inflates the dialog_color_picker layout and resolves its eight child views by id into final
 * fields, so callers reach them without their own lookups. Both inflate overloads end in bind.
 * bind does the lookups in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. bind also requires the inflated root to be a NestedScrollView, which getRoot then
 * hands out.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R
import ru.zenvavo.ui.widgets.color.ColorHueSlider
import ru.zenvavo.ui.widgets.color.ColorPickerView

class ColorPickerBinding(
    rootView: NestedScrollView,
    @JvmField val buttonAccept: MaterialButton,
    @JvmField val buttonCancel: MaterialButton,
    @JvmField val buttonDismiss: MaterialButton,
    @JvmField val colorPicker: ColorPickerView,
    @JvmField val editText: EditText,
    @JvmField val hueSlider: ColorHueSlider,
    @JvmField val layoutHeader: LinearLayout,
    @JvmField val textViewExample: TextView,
) : ViewBinding {
    /**
     * Kept private and handed out only by getRoot, whose return type narrows the ViewBinding
     * contract to NestedScrollView.
     */
    private val rootView: NestedScrollView = rootView

    override fun getRoot(): NestedScrollView = rootView

    companion object {
        /**
         * Passes no parent and no attach. With no parent, LayoutInflater builds no LayoutParams
         * from the root's layout_ attributes.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ColorPickerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ColorPickerBinding {
            // attachToRoot is false even when attaching, because with true LayoutInflater returns
            // the parent instead of the inflated root, and bind needs the root. A given parent
            // still supplies LayoutParams here.
            val root = inflater.inflate(R.layout.dialog_color_picker, parent, false)
            if (attachToParent) {
                // Requires a non-null parent whenever attachToParent is true; otherwise the !!
                // throws before bind runs.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ColorPickerBinding {
            val buttonAccept = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_accept) ?: throw missingView(rootView, R.id.button_accept)
            val buttonCancel = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_cancel) ?: throw missingView(rootView, R.id.button_cancel)
            val buttonDismiss = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_dismiss) ?: throw missingView(rootView, R.id.button_dismiss)
            val colorPicker = ViewBindings.findChildViewById<ColorPickerView>(rootView, R.id.colorPicker) ?: throw missingView(rootView, R.id.colorPicker)
            val editText = ViewBindings.findChildViewById<EditText>(rootView, R.id.editText) ?: throw missingView(rootView, R.id.editText)
            val hueSlider = ViewBindings.findChildViewById<ColorHueSlider>(rootView, R.id.hueSlider) ?: throw missingView(rootView, R.id.hueSlider)
            val layoutHeader = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.layout_header) ?: throw missingView(rootView, R.id.layout_header)
            val textViewExample = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView_example) ?: throw missingView(rootView, R.id.textView_example)
            // The cast runs after all eight lookups succeed, so a root of another type fails with
            // ClassCastException only once every child id has been found.
            return ColorPickerBinding(
                rootView = rootView as NestedScrollView,
                buttonAccept = buttonAccept,
                buttonCancel = buttonCancel,
                buttonDismiss = buttonDismiss,
                colorPicker = colorPicker,
                editText = editText,
                hueSlider = hueSlider,
                layoutHeader = layoutHeader,
                textViewExample = textViewExample,
            )
        }

        /**
         * Builds rather than throws the exception, so each lookup can throw it after the elvis
         * operator. getResourceName renders the id as package:type/entry; for example, a missing
         * button_accept reads "Missing required view with ID: <package>:id/button_accept".
         */
        private fun missingView(rootView: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
