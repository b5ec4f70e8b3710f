/*
 * Builds the binding for a three-state checkbox row. invoke inflates item_three_state, using the
 * parent for layout params but leaving the view unattached. It then passes the description button,
 * checkbox and label ids in turn to z0_2.G with the inflated view. The first id whose result is
 * null ends the chain with a NullPointerException naming that id's resource.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemThreeStateBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import ru.zenvavo.ui.widgets.ThreeStateCheckbox
import ru.mangalib.lite.R

object ThreeStateBindingFactory : Function2<LayoutInflater, ViewGroup, ItemThreeStateBinding> {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup
    ): ItemThreeStateBinding {
        val inflated = p1.inflate(R.layout.item_three_state, p2, false)
        // Tracks the id being looked up so the exception names the first missing view
        var missingId = R.id.button_desc
        val buttonDesc = z0_2.G(R.id.button_desc, inflated) as ImageView?
        if (buttonDesc != null) {
            missingId = R.id.checkbox
            val checkbox = z0_2.G(R.id.checkbox, inflated) as ThreeStateCheckbox?
            if (checkbox != null) {
                missingId = R.id.textView
                val textView = z0_2.G(R.id.textView, inflated) as TextView?
                if (textView != null) {
                    // The root is cast to ConstraintLayout, so the layout's root element must be
                    // one.
                    return ItemThreeStateBinding(inflated as ConstraintLayout, buttonDesc, checkbox, textView)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(inflated.getResources().getResourceName(missingId)))
    }
}
