/*
 * Gives a LayoutInflater for the parent's context, the same result that LayoutInflaterProvider
 * returns.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewInflaterProvider : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater =
        LayoutInflater.from(parent.context)
}
