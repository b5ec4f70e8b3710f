/*
 * Returns a LayoutInflater from the parent view's context for inflating group rows.
 */
package app.ui.chapters

import android.view.ViewGroup
import android.view.LayoutInflater

object ParentInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
