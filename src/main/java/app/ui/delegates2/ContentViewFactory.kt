/*
 * Gives a LayoutInflater built from the parent view's context, whatever the parent.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup

object ContentViewFactory : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup) = LayoutInflater.from(parent.context)
}
