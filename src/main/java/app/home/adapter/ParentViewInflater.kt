/*
 * Gives an adapter delegate a LayoutInflater created from the parent view's context.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentViewInflater : (ViewGroup) -> LayoutInflater {

    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }

}
