/*
 * Returns a LayoutInflater built from the context of the given parent view.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentViewHolderFactory : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

}
