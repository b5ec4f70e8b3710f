/*
 * Derives a LayoutInflater from the parent view group's context for inflating its children.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentPageBinder : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(
        parent: ViewGroup
    ): LayoutInflater = LayoutInflater.from(parent.context)
}
