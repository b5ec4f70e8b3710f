/*
 * Gives an inflater tied to the parent view's context and therefore its theme.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup

object FragmentBinderFactory2 : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(p1: ViewGroup): LayoutInflater = LayoutInflater.from(p1.context)
}
