/*
 * Returns the LayoutInflater of the parent's context, so inflated views take that context's theme.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
