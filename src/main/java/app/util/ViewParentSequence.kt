/*
 * Lazily yields each ancestor of a view by following getParent() links until a null parent ends
 * the chain.
 */
package app.util

import android.view.View
import android.view.ViewParent
import kotlin.sequences.SequenceScope

private suspend inline fun SequenceScope<ViewParent>.ViewParentSequence(view: View) {
  // The view itself is never yielded.
  var currentViewParent: ViewParent? = view.getParent()

  while (currentViewParent != null) {
    yield(currentViewParent)
    currentViewParent = currentViewParent.getParent()
  }
}

/** This view's ancestors, the immediate parent first. */
val View.parents: Sequence<ViewParent>
  get() = sequence { ViewParentSequence(this@parents) }
