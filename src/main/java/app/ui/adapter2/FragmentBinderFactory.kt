/*
 * Builds a LayoutInflater from the parent's context, so inflation uses that context's theme.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup

object FragmentBinderFactory : Function1<ViewGroup, LayoutInflater> {

    override fun invoke(p: ViewGroup): LayoutInflater = LayoutInflater.from(p.context)
}
