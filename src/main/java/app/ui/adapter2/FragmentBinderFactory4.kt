/*
 * Derives the inflater from the parent's context so inflated views share its theme.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup

object FragmentBinderFactory4 : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(p1: ViewGroup): LayoutInflater = LayoutInflater.from(p1.context)
}
