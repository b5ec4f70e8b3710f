/*
 * Builds a SearchTitleBinding by hand from R.layout.item_search_title. It looks up six ids in a
 * fixed order and returns a binding only when every lookup is non-null. missingId moves forward
 * just before each lookup. Because of that, whichever lookup fails first, the single throw after
 * the nested checks reports that id and skips the rest.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.SearchTitleBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import ru.mangalib.lite.R

object SearchTitleViewBinder : Function2<LayoutInflater, ViewGroup, SearchTitleBinding> {

    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): SearchTitleBinding {
        // Passing false inflates without attaching to the parent, which only provides layout
        // params.
        val view = layoutInflater.inflate(R.layout.item_search_title, parent, false)
        // id of the view being looked up, reported when it is missing
        var missingId = R.id.button_delete
        // Each result is cast with a nullable cast. A non-null view of the wrong class would throw
        // ClassCastException here, not the NullPointerException below.
        val buttonDelete = z0_2.G(R.id.button_delete, view) as MaterialButton?
        if (buttonDelete != null) {
            missingId = R.id.imageView
            val imageView = z0_2.G(R.id.imageView, view) as ImageView?
            if (imageView != null) {
                missingId = R.id.linearLayout
                // linearLayout is only checked for presence and is not stored in the binding.
                if (z0_2.G(R.id.linearLayout, view) as LinearLayout? != null) {
                    missingId = R.id.textView_status
                    val textViewStatus = z0_2.G(R.id.textView_status, view) as TextView?
                    if (textViewStatus != null) {
                        missingId = R.id.textView_subtitle
                        val textViewSubtitle = z0_2.G(R.id.textView_subtitle, view) as TextView?
                        if (textViewSubtitle != null) {
                            missingId = R.id.textView_title
                            val textViewTitle = z0_2.G(R.id.textView_title, view) as TextView?
                            if (textViewTitle != null) {
                                // The root must be a MaterialCardView. The other arguments follow
                                // the binding's constructor order, not the order of the lookups.
                                return SearchTitleBinding(
                                    view as MaterialCardView,
                                    buttonDelete,
                                    imageView,
                                    textViewStatus,
                                    textViewSubtitle,
                                    textViewTitle
                                )
                            }
                        }
                    }
                }
            }
        }
        // For example, if the textView_status lookup is null, missingId was set to
        // R.id.textView_status just before it. That resource name is reported, and
        // textView_subtitle and textView_title are never looked up.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
