/*
 * Gives a LayoutInflater built from the parent view group's own context.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }

}
