/*
 * Returns a LayoutInflater built from the parent view's context, for delegate binding factories to
 * use.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object ItemViewInflater : Function1<ViewGroup, LayoutInflater> {

  override fun invoke(parent: ViewGroup): LayoutInflater {
    return LayoutInflater.from(parent.context)
  }
}
