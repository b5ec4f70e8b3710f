/*
 * Supplies the LayoutInflater for category rows from the parent's context, so rows take on that
 * context's theme.
 */
package app.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

class CategoryParentInflater : (ViewGroup) -> LayoutInflater {

	override fun invoke(parent: ViewGroup) = LayoutInflater.from(parent.context)
}
