/*
 * Supplies the LayoutInflater for header rows from the parent view's context.
 */
package app.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

class HeaderParentInflater : (ViewGroup) -> LayoutInflater {

	override fun invoke(parent: ViewGroup) = LayoutInflater.from(parent.context)
}
