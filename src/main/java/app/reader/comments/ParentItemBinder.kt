/*
 * Returns a LayoutInflater from the parent's context, so inflated views take that context's theme.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentItemBinder : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(
            parent: ViewGroup
    ): LayoutInflater = LayoutInflater.from(parent.context)
}
