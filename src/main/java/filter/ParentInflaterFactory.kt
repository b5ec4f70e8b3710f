/*
 * Takes a LayoutInflater from the parent's context, so inflated rows use its theme.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentInflaterFactory : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
