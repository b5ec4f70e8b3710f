/*
 * Supplies a LayoutInflater bound to the parent view's context, for an adapter delegate.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentInflater : (ViewGroup) -> LayoutInflater {

    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }

}
