/*
 * Inflates the preview error row and wraps its root and retry button in a FrameButtonBinding.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.FrameButtonBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

object PreviewErrorBinder : Function2<LayoutInflater, ViewGroup, FrameButtonBinding> {

    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup,
    ): FrameButtonBinding {
        val view = p1.inflate(R.layout.item_preview_error, p2, false)
        // A layout without button_retry fails at once with a NullPointerException naming the id by
        // resource name.
        val button = z0_2.G(R.id.button_retry, view) as MaterialButton?
        if (button == null) {
            val resourceName = view.resources.getResourceName(R.id.button_retry)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The root must be a FrameLayout for this cast to succeed.
        return FrameButtonBinding(view as FrameLayout, button)
    }
}
