/*
 * Returns an inflater from the parent's context, so inflated spacer views use its theme.
 */
package app.teamlist

import android.view.LayoutInflater
import android.view.ViewGroup

object SpacerParentLayoutInflater : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(p1: ViewGroup): LayoutInflater = LayoutInflater.from(p1.context)
}
