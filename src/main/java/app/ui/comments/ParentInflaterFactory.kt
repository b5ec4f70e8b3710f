/*
 * Supplies a LayoutInflater from the parent's context, so inflated views pick up that context's
 * theme.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentInflaterFactory : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
