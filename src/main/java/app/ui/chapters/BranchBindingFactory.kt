/*
 * Builds the binding for a branch row: inflates item_branch into the parent without attaching it,
 * then looks up five child views and wraps them in a BranchBinding together with the root, which
 * must be a MaterialCardView. Each lookup result is cast to a nullable view type. A null result
 * stops construction with a NullPointerException that carries the resource name of the missing ID.
 */
package app.ui.chapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.binding.BranchBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import ru.zenvavo.ui.widgets.IconWithBadgeView
import ru.mangalib.lite.R

internal object BranchBindingFactory : Function2<LayoutInflater, ViewGroup, BranchBinding> by { inflater, parent ->
    val root = inflater.inflate(R.layout.item_branch, parent, false)
    // The first missing child view is reported by the name of its ID
    val frameLayout = z0_2.G(R.id.frameLayout, root) as FrameLayout?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.frameLayout))
    val frameSubscribe = z0_2.G(R.id.frame_subscribe, root) as FrameLayout?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.frame_subscribe))
    val notifyIcon = z0_2.G(R.id.imageView_notify, root) as IconWithBadgeView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.imageView_notify))
    val progressBar = z0_2.G(R.id.progressBar, root) as CircularProgressIndicator?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.progressBar))
    val textView = z0_2.G(R.id.textView, root) as TextView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.textView))
    /**
     * The cast throws ClassCastException if the layout's root is any other view type.
     */
    BranchBinding(root as MaterialCardView, frameLayout, frameSubscribe, notifyIcon, progressBar, textView)
}
