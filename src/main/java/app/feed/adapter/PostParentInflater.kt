/*
 * Supplies the LayoutInflater for post rows from the parent view's context.
 */
package app.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

class PostParentInflater : (ViewGroup) -> LayoutInflater {

	override fun invoke(parent: ViewGroup) = LayoutInflater.from(parent.context)
}
