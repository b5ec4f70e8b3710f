/*
 * Gives a LayoutInflater for the parent view's context, as a function value.
 */
package app.ui.comments

import android.view.ViewGroup
import android.view.LayoutInflater

object ViewBindingInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
