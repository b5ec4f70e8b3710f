/*
 * Returns LayoutInflater.from for the parent's context, carrying that context's theme along.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup

object FragmentBinderFactory3 : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(p1: ViewGroup): LayoutInflater = LayoutInflater.from(p1.context)
}
