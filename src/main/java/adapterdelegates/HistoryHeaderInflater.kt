/*
 * Builds a LinearButtonBinding by hand from R.layout.item_search_history_header. It looks up
 * R.id.button_clear and fails at once when that lookup gives null.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.binding.LinearButtonBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

object HistoryHeaderInflater :
    ((LayoutInflater, ViewGroup) -> LinearButtonBinding) {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): LinearButtonBinding {
        // Passing false keeps the view detached, so the parent only provides layout params.
        val view = layoutInflater.inflate(R.layout.item_search_history_header, parent, false)
        val buttonClear = z0_2.G(R.id.button_clear, view) as MaterialButton?
        if (buttonClear == null) {
            // The thrown NullPointerException carries the full resource name of the id that came
            // back null.
            val resourceName = view.resources.getResourceName(R.id.button_clear)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The layout root must be a LinearLayout, or this cast throws ClassCastException.
        return LinearButtonBinding(view as LinearLayout, buttonClear)
    }
}
