package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Returns the layout inflater of the parent's context.
 */
object ViewGroupInflater : (ViewGroup) -> LayoutInflater {
    /**
     * Uses the parent's context so inflated views pick up its theme.
     */
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
