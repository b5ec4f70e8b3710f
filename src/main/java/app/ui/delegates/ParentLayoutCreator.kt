/*
 * Gives a LayoutInflater made from the parent view's context and its theme.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentLayoutCreator : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
