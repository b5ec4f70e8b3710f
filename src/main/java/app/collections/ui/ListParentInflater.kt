/*
 * Returns a LayoutInflater for the parent's context, so rows inflate with that context.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup

object ListParentInflater : Function1<ViewGroup, LayoutInflater> {

	override fun invoke(parent: ViewGroup): LayoutInflater {
		return LayoutInflater.from(parent.context)
	}
}
