/*
 * Supplies a LayoutInflater from the parent's context, so layouts inherit that theme.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentViewFactory : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
