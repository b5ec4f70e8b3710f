/*
 * Gives a LayoutInflater from the parent's context, so inflated media rows use that context's
 * theme and resources.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup

object MediaVoteParentInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        val inflater = LayoutInflater.from(parent.getContext())
        return inflater
    }
}
