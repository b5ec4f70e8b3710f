/*
 * Returns a LayoutInflater built from the given parent view group's context.
 */
package app.ui.adapter2

import android.view.ViewGroup
import android.view.LayoutInflater

@Suppress("unused")
object ParentViewInflater : Function1<ViewGroup, LayoutInflater> {
	override fun invoke(p1: ViewGroup): LayoutInflater = LayoutInflater.from(p1.context)
}
