/*
 * Binds the views of sheet_add_similar, rooted at a NestedScrollView with two buttons, four
 * checkboxes, a header, an image and title and type labels. The companion inflate creates the tree
 * and calls bind. bind resolves thirteen ids one by one and stops at the first null through the
 * elvis operator, throwing the exception built by missingView. @JvmField and @JvmStatic give Java
 * callers the same field and static-method access that the Java bindings beside it offer.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import ru.mangalib.lite.R

class CheckboxRow(
    root: NestedScrollView,
    @JvmField val buttonAdd: MaterialButton,
    @JvmField val buttonBack: MaterialButton,
    @JvmField val checkboxAcceptRules: AppCompatCheckBox,
    @JvmField val checkboxByDrawing: AppCompatCheckBox,
    @JvmField val checkboxByGenres: AppCompatCheckBox,
    @JvmField val checkboxByPlot: AppCompatCheckBox,
    @JvmField val imageView: ShapeableImageView,
    @JvmField val layoutHeader: LinearLayout,
    @JvmField val linearLayoutCheckboxes: LinearLayout,
    @JvmField val textViewTitle: TextView,
    @JvmField val textViewType: TextView,
) : ViewBinding {
    /**
     * The root is a plain constructor parameter, not a property, so it is stored privately here
     * and reaches callers only through getRoot.
     */
    private val rootView: NestedScrollView = root

    /**
     * Returning NestedScrollView narrows ViewBinding's View return type, so callers get the scroll
     * view without casting.
     */
    override fun getRoot(): NestedScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CheckboxRow = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CheckboxRow {
            // false keeps inflate's result the sheet's own root rather than parent, which the cast
            // in bind relies on.
            val root = inflater.inflate(R.layout.sheet_add_similar, parent, false)
            if (attachToParent) {
                // The !! turns attachToParent true with no parent into a NullPointerException
                // before any view is added.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): CheckboxRow {
            // Lookups run in character order of the id names, and each ?: throws at the first
            // null. A layout lacking both button_back and imageView therefore reports only
            // button_back.
            val buttonAdd = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_add) ?: throw missingView(rootView, R.id.button_add)
            val buttonBack = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_back) ?: throw missingView(rootView, R.id.button_back)
            val checkboxAcceptRules = ViewBindings.findChildViewById<AppCompatCheckBox>(rootView, R.id.checkbox_accept_rules) ?: throw missingView(rootView, R.id.checkbox_accept_rules)
            val checkboxByDrawing = ViewBindings.findChildViewById<AppCompatCheckBox>(rootView, R.id.checkbox_by_drawing) ?: throw missingView(rootView, R.id.checkbox_by_drawing)
            val checkboxByGenres = ViewBindings.findChildViewById<AppCompatCheckBox>(rootView, R.id.checkbox_by_genres) ?: throw missingView(rootView, R.id.checkbox_by_genres)
            val checkboxByPlot = ViewBindings.findChildViewById<AppCompatCheckBox>(rootView, R.id.checkbox_by_plot) ?: throw missingView(rootView, R.id.checkbox_by_plot)
            val imageView = ViewBindings.findChildViewById<ShapeableImageView>(rootView, R.id.imageView) ?: throw missingView(rootView, R.id.imageView)
            val layoutHeader = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.layout_header) ?: throw missingView(rootView, R.id.layout_header)
            // This lookup and the textView lookup two lines below only enforce presence. Neither
            // view is passed to the constructor.
            val linearLayoutCheck = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.linearLayout) ?: throw missingView(rootView, R.id.linearLayout)
            val linearLayoutCheckboxes = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.linearLayout_checkboxes) ?: throw missingView(rootView, R.id.linearLayout_checkboxes)
            val textViewCheck = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView) ?: throw missingView(rootView, R.id.textView)
            val textViewTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView_title) ?: throw missingView(rootView, R.id.textView_title)
            val textViewType = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView_type) ?: throw missingView(rootView, R.id.textView_type)
            // The as cast throws ClassCastException if the root is not a NestedScrollView. Named
            // arguments keep each view matched to its parameter regardless of declaration order.
            return CheckboxRow(
                root = rootView as NestedScrollView,
                buttonAdd = buttonAdd,
                buttonBack = buttonBack,
                checkboxAcceptRules = checkboxAcceptRules,
                checkboxByDrawing = checkboxByDrawing,
                checkboxByGenres = checkboxByGenres,
                checkboxByPlot = checkboxByPlot,
                imageView = imageView,
                layoutHeader = layoutHeader,
                linearLayoutCheckboxes = linearLayoutCheckboxes,
                textViewTitle = textViewTitle,
                textViewType = textViewType,
            )
        }

        /**
         * It returns rather than throws the exception, so each call site can put it after throw on
         * the right side of ?:. getResourceName supplies the readable id name.
         */
        private fun missingView(rootView: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
