/*
 * Inflates the loading-state row layout into its binding from the given inflater and parent view.
 */
package app.teamlist

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding

object ItemStateLoadingInflater : Function2<LayoutInflater, ViewGroup, ItemStateLoadingBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup) = ItemStateLoadingBinding.inflate(p1, p2)
}
