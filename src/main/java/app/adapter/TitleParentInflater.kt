/*
 * Returns a layout inflater built from the parent view group's own context.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

object TitleParentInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
