/*
 * Returns a LayoutInflater built from the parent's context, so inflation uses its theme.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentHolderCreator : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
