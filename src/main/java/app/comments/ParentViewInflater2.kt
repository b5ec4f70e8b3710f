/*
 * Returns a LayoutInflater from the parent's context, for use with a delegate's binding factory.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentViewInflater2 : Function1<ViewGroup, LayoutInflater> {

  override fun invoke(parent: ViewGroup): LayoutInflater {
    return LayoutInflater.from(parent.context)
  }
}
