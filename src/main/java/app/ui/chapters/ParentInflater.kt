package app.ui.chapters

import android.view.ViewGroup
import androidx.fragment.app.t0_2

/**
 * The parent must be a ViewGroup, or the cast throws.
 */
object ParentInflater : (Any?) -> Any {
    override fun invoke(parent: Any?): Any {
        return t0_2.d(parent as ViewGroup, "parent", "from(parent.context)")
    }
}
