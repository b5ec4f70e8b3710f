/*
 * Builds a SearchUserBinding by hand from R.layout.item_search_user. It checks imageView and then
 * textView, and returns only when both are non-null. Otherwise it throws a NullPointerException
 * naming the id that was being checked when the lookup failed.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.SearchUserBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.imageview.ShapeableImageView
import ru.mangalib.lite.R

object SearchUserInflater : Function2<LayoutInflater, ViewGroup, SearchUserBinding> {

    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): SearchUserBinding {
        val view = layoutInflater.inflate(R.layout.item_search_user, parent, false)
        // id of the view being looked up, reported when it is missing
        var missingId = R.id.imageView
        // The view must be a ShapeableImageView. A null result leaves missingId at R.id.imageView.
        val imageView = z0_2.G(R.id.imageView, view) as ShapeableImageView?
        if (imageView != null) {
            // This is set before the second lookup, so a null textView is reported under its own
            // id and not under imageView's.
            missingId = R.id.textView
            val textView = z0_2.G(R.id.textView, view) as TextView?
            if (textView != null) {
                // The layout root must be a LinearLayout, or this cast throws ClassCastException.
                return SearchUserBinding(view as LinearLayout, imageView, textView)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
