/*
 * Inflates the comments header layout without attaching it, and builds a RulesBinding from its
 * root and five required children, looked up one by one in a fixed order. The first null lookup
 * stops the chain, and the function then throws a NullPointerException naming that child instead
 * of returning a partial binding.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.button.MaterialButton
import app.ui.binding.RulesBinding
import ru.mangalib.lite.R

object CommentHeaderBinderFactory : (LayoutInflater, ViewGroup) -> RulesBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): RulesBinding {
        val view = layoutInflater.inflate(R.layout.item_comments_header, parent, false)
        // id is set to each child's ID just before its lookup. For example, if button_settings and
        // button_sort resolve but textView_form does not, id is textView_form when the error is
        // built.
        var id = R.id.button_settings
        val buttonSettings = z0_2.G(R.id.button_settings, view) as MaterialButton?
        if (buttonSettings != null) {
            id = R.id.button_sort
            val buttonSort = z0_2.G(R.id.button_sort, view) as MaterialButton?
            if (buttonSort != null) {
                id = R.id.textView_form
                val textViewForm = z0_2.G(R.id.textView_form, view) as TextView?
                if (textViewForm != null) {
                    id = R.id.textView_rules
                    val textViewRules = z0_2.G(R.id.textView_rules, view) as TextView?
                    if (textViewRules != null) {
                        id = R.id.textView_title
                        val textViewTitle = z0_2.G(R.id.textView_title, view) as TextView?
                        if (textViewTitle != null) {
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
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
