/*
 * Supplies a LayoutInflater built from the parent view's context for delegate inflation.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object PrimaryViewInflater : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(p1: ViewGroup): LayoutInflater {
        return LayoutInflater.from(p1.context)
    }
}
