package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.material.button.MaterialButton
import app.ui.binding.RulesBinding
import ru.mangalib.lite.R

object CommentHeaderBinderFactory : (LayoutInflater, ViewGroup) -> RulesBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): RulesBinding {
        // attachToRoot is false, so the row is not added to parent here.
        val view = layoutInflater.inflate(R.layout.item_comments_header, parent, false)
        // id moves forward before each lookup. The lookup order therefore decides which missing
        // view is reported when several are absent.
        var id = R.id.button_settings
        val buttonSettings = ViewBindings.findChildViewById<View>(view, R.id.button_settings) as MaterialButton?
        if (buttonSettings != null) {
            id = R.id.button_sort
            val buttonSort = ViewBindings.findChildViewById<View>(view, R.id.button_sort) as MaterialButton?
            if (buttonSort != null) {
                id = R.id.textView_form
                val textViewForm = ViewBindings.findChildViewById<View>(view, R.id.textView_form) as TextView?
                if (textViewForm != null) {
                    id = R.id.textView_rules
                    val textViewRules = ViewBindings.findChildViewById<View>(view, R.id.textView_rules) as TextView?
                    if (textViewRules != null) {
                        id = R.id.textView_title
                        val textViewTitle = ViewBindings.findChildViewById<View>(view, R.id.textView_title) as TextView?
                        if (textViewTitle != null) {
                            // The layout root must be a ConstraintLayout, or this cast throws.
                            return RulesBinding(
                                view as ConstraintLayout,
                                buttonSettings,
                                buttonSort,
                                textViewForm,
                                textViewRules,
                                textViewTitle
                            )
                        }
                    }
                }
            }
        }
        // id holds the first required child that could not be found
        val resourceName = view.resources.getResourceName(id)
        // Failing here means a binding with null children is never returned.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
