package app.ui.chapters

import android.view.ViewGroup
import android.view.LayoutInflater

/**
 * The parent must be a ViewGroup, or the cast throws.
 */
object ParentInflater : (Any?) -> Any {
    override fun invoke(parent: Any?): Any {
        return LayoutInflater.from((parent as ViewGroup).context)
    }
}
