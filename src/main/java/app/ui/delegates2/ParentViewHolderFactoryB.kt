/*
 * Works like ParentViewHolderFactory: builds a LayoutInflater from the parent's context.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentViewHolderFactoryB : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
