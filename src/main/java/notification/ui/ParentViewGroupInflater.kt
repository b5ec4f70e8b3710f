/*
 * Gets a LayoutInflater from the parent view's context; the companion keeps one shared, stateless
 * instance.
 */
package notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup

class ParentViewGroupInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    companion object {
        val instance = ParentViewGroupInflater()
    }
}
