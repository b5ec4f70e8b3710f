/*
 * Inflates item_franchise and builds a FranchiseItemBinding from the root plus seven child views.
 * Each child is the value z0_2.G returns for its id and v, cast to the widget type the binding
 * expects. The chain stops at the first null and throws, naming that id. A wrong widget type, or a
 * root that is not a ConstraintLayout, makes its cast throw ClassCastException. INSTANCE is a
 * single object exposed for shared use.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FranchiseItemBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.card.MaterialCardView
import ru.zenvavo.ui.widgets.IconWithBadgeView
import ru.mangalib.lite.R

class FranchiseItemInflater : (LayoutInflater, ViewGroup) -> FranchiseItemBinding {

    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup): FranchiseItemBinding {
        // Passing false returns the view unattached, and the parent only supplies layout
        // parameters.
        val v = layoutInflater.inflate(R.layout.item_franchise, viewGroup, false)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.button_subscribe
        // Each step records its id in missingId before its call, so after a null the recorded id
        // is the one that failed; for example, a null for textView_count leaves missingId at
        // R.id.textView_count.
        val buttonSubscribe = z0_2.G(R.id.button_subscribe, v) as MaterialCardView?
        if (buttonSubscribe != null) {
            missingId = R.id.imageView_notify
            val imageViewNotify = z0_2.G(R.id.imageView_notify, v) as IconWithBadgeView?
            if (imageViewNotify != null) {
                missingId = R.id.textView
                val textView = z0_2.G(R.id.textView, v) as TextView?
                if (textView != null) {
                    missingId = R.id.textView_count
                    val textViewCount = z0_2.G(R.id.textView_count, v) as TextView?
                    if (textViewCount != null) {
                        missingId = R.id.textView_count_label
                        val textViewCountLabel = z0_2.G(R.id.textView_count_label, v) as TextView?
                        if (textViewCountLabel != null) {
                            missingId = R.id.textView_subscribers
                            val textViewSubscribers = z0_2.G(R.id.textView_subscribers, v) as TextView?
                            if (textViewSubscribers != null) {
                                missingId = R.id.textView_subscribers_label
                                val textViewSubscribersLabel =
                                    z0_2.G(R.id.textView_subscribers_label, v) as TextView?
                                if (textViewSubscribersLabel != null) {
                                    // This point is reached only when all seven values are
                                    // non-null.
                                    return FranchiseItemBinding(
                                        v as ConstraintLayout,
                                        buttonSubscribe,
                                        imageViewNotify,
                                        textView,
                                        textViewCount,
                                        textViewCountLabel,
                                        textViewSubscribers,
                                        textViewSubscribersLabel
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id's package:type/name form for the message; it throws
        // Resources.NotFoundException if the id is unknown.
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /** The one stateless instance that the Java adapters share. */
        @JvmField
        val INSTANCE = FranchiseItemInflater()
    }
}
