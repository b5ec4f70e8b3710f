/*
 * Returns a LayoutInflater from the parent's context, for a delegate that inflates its own
 * binding.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object GridViewInflater : Function1<ViewGroup, LayoutInflater> {

  override fun invoke(parent: ViewGroup): LayoutInflater {
    return LayoutInflater.from(parent.context)
  }
}
