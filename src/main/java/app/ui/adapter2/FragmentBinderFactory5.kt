/*
 * Maps a parent view to a LayoutInflater for its context, keeping that theme.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup

object FragmentBinderFactory5 : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(p1: ViewGroup): LayoutInflater = LayoutInflater.from(p1.context)
}
